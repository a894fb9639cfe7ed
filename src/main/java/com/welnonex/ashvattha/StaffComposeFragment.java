package com.welnonex.ashvattha;

/**
 * A staff member's notice: composed as the principal's, with the same recipients; the server
 * holds it for the principal's approval. StaffComposeFragment_ViewBinding binds its views.
 */
public class StaffComposeFragment extends ComposeMessageFragment {
}
