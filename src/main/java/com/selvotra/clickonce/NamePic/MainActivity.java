package com.selvotra.clickonce.NamePic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Asks for the name and the colour, then starts ImageSaver with them.
 */
public class MainActivity extends AppCompatActivity {

    EditText nameText;
    Spinner colorSpinner;
    Button btngo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymain);

        nameText = findViewById(R.id.editname);
        colorSpinner = findViewById(R.id.spincolor);
        btngo = findViewById(R.id.btngo);

        btngo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ImageSaver reads the name and the colour's name from these two extras.
                Intent i = new Intent(MainActivity.this, ImageSaver.class);
                i.putExtra("keyname", nameText.getText().toString());
                i.putExtra("keycolor", colorSpinner.getSelectedItem().toString());
                startActivity(i);
            }
        });
    }
}
