package com.elnofen.smssched;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase instance-ID service subclass that adds no behaviour of its own.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
}
