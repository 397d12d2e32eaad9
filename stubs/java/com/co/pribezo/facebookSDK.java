package com.co.pribezo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the payment screen, whose billing code is not in this project. The see-more
 * dialogs open it with type "2"; it opens blank and takes no payment.
 */
public class facebookSDK extends AppCompatActivity {
}
