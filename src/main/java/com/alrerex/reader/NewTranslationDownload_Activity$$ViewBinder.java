/*
 * Links the activity's listViewTranslations field to the list view with the same id on bind, and
 * sets that field back to null on unbind.
 */
package com.alrerex.reader;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import hu.alrerex.szentbiblia.R;

public class NewTranslationDownload_Activity$$ViewBinder<T extends NewTranslationDownload_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the bound layout has no view with this id, so a missing list
    // fails at bind time.
    view = finder.findRequiredView(source, R.id.listViewTranslations, "field 'listViewTranslations'");
    target.listViewTranslations = finder.castView(view, R.id.listViewTranslations, "field 'listViewTranslations'");
  }

  @Override public void unbind(T target) {
    target.listViewTranslations = null;
  }
}
