/*
 * Stand-in: obfuscated name of StickyListHeaders' StickyListHeadersAdapter. It extends the real
 * interface, so an adapter of this type goes straight to the real StickyListHeadersListView.
 */
package se.emilsjolander.stickylistheaders;

public interface d extends StickyListHeadersAdapter {
}
