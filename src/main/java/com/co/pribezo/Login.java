/*
 * Declares an empty activity that only inherits AppCompatActivity behaviour.
 */
package com.co.pribezo;

import androidx.appcompat.app.AppCompatActivity;

public class Login extends AppCompatActivity {
}
