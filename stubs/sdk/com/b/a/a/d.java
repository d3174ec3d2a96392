/*
 * Stand-in: obfuscated adapter interface of a sticky-header RecyclerView library that can't be
 * had: a(position) = the header id of a row, a(parent) = a new header holder, a(holder, position)
 * = bind a header.
 */
package com.b.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface d {
    long a(int position);

    RecyclerView.ViewHolder a(ViewGroup parent);

    void a(RecyclerView.ViewHolder holder, int position);
}
