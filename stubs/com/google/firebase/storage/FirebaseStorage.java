/*
 * Replacement for Firebase Storage, which no registry here serves: a local folder stands for the
 * bucket. The folder is the system property firebase.storage.dir, by default ./storage.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir", "storage")).getAbsoluteFile());
    }
}
