/*
 * Extends Firebase's messaging service and overrides nothing, keeping only its inherited
 * behaviour.
 */
package com.telbezo.puzzleneq.puzzle;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

}
