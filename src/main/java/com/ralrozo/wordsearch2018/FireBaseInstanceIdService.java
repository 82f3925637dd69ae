/*
 * Subclasses the Firebase instance-ID service without overriding anything, so only inherited
 * behavior runs.
 */
package com.ralrozo.wordsearch2018;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireBaseInstanceIdService extends FirebaseInstanceIdService {
}
