package com.alrerex._utils.reader;

/**
 * One chapter of the book that Reader has read: its translation, its name (book and chapter), its
 * plain text, its HTML for the reader page and its book.
 */
public class ReaderChapterInfo {

    private final String version;
    private final String fullname;
    private final String content;
    private final String contentHtml;
    private final String book;

    public ReaderChapterInfo(String version, String fullname, String content, String contentHtml, String book) {
        this.version = version;
        this.fullname = fullname;
        this.content = content;
        this.contentHtml = contentHtml;
        this.book = book;
    }

    public String getVersion() {
        return version;
    }

    public String getFullname() {
        return fullname;
    }

    public String getContent() {
        return content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getBook() {
        return book;
    }
}
