// The functions that the reader's verses call; each hands the tap to the reader screen
// (ReaderBible_Activity, registered as "Android").
function selectId(id) {
    var verse = document.getElementById(id);
    var selected = Android.selectId(id);
    verse.style.textDecoration = selected ? 'underline' : 'none';
    verse.style.fontWeight = selected ? 'bold' : 'normal';
}

function existNote(id) {
    Android.existNote(id);
}

function existBookmark(id) {
    Android.existBookmark(id);
}
