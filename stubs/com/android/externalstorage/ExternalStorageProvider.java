// Stand-in for Android's storage documents provider: shared storage's files as "primary:<path>".
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;

public final class ExternalStorageProvider extends ContentProvider {

    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    /**
     * Every query lists the children of the URI's document, whatever kind of URI it is, and
     * ignores selection and sort order. A missing or unreadable folder gives an empty cursor,
     * where Android's provider tells these query kinds apart.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String parentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] children = file(parentId).listFiles();
        for (File child : children != null ? children : new File[0]) {
            boolean folder = child.isDirectory();
            cursor.newRow().add("document_id", parentId + (parentId.endsWith(":") ? "" : "/") + child.getName())
                    .add("_display_name", child.getName())
                    .add("mime_type", folder ? "vnd.android.document/directory" : "application/octet-stream")
                    .add("_size", folder ? null : child.length())
                    .add("last_modified", child.lastModified());
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always opens the file read-only, whatever the mode asks, unlike Android's provider,
        // which honours write modes.
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public String getType(Uri uri) { return null; }

    /**
     * Writes do nothing here: nothing is inserted, and nothing is counted as deleted or updated.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
