/*
 * Replacement for Firebase's StorageReference: a file below the local folder of FirebaseStorage.
 * Its download URL is the file's own URI.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Succeeds with the file's URI when the file exists, else fails naming its path. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<Uri>();
        if (file.isFile())
            source.setResult(Uri.fromFile(file));
        else
            source.setException(new FileNotFoundException(file.getPath()));
        return source.getTask();
    }
}
