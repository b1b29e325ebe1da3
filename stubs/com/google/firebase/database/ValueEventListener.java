/* Replacement for Firebase's ValueEventListener, the callback of DatabaseReference's reads. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
