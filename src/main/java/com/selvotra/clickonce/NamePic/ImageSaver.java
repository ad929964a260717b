/*
 * Shows a bundled background picture with a name drawn across its centre, lets the user save it to
 * external storage, and shows an interstitial ad on leaving. onCreate reads the name and colour
 * from the launching intent, picks a drawable by colour, draws the name with addTextToBitmap, and
 * shows a placeholder for three seconds before the finished picture. The save button runs
 * savePhoto and scanPhoto on a background thread, then reports the outcome on the UI thread. The
 * back key goes through exitByBackKey, and the ad listener's close callback loads the next ad and
 * finishes the activity.
 */
package com.selvotra.clickonce.NamePic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ImageSaver extends AppCompatActivity {


    /**
     * Text drawn onto the picture, read from the "keyname" extra in onCreate.
     */
    String name;
    /**
     * Shared so that the save task can create the dialog in onPreExecute and dismiss it in
     * onPostExecute.
     */
    ProgressDialog ringProgressDialog;
    ImageView imageView;
    Button saveb;
    Button btn;
    /**
     * Mutable ARGB_8888 copy of the chosen background; it has to be mutable because
     * addTextToBitmap draws into it through a Canvas.
     */
    Bitmap image;
    /**
     * Replaced in onCreate by the "keycolor" extra, which selects the background in the switch.
     */
    String color = "";

    /**
     * Created in onCreate, and exitByBackKey reads it, so the back key depends on onCreate having
     * run first.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Back is always consumed here, so leaving the screen goes through exitByBackKey; every other
     * key keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByBackKey();

            consumed = true;
        }

        else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * If an ad has finished loading it is shown, and the activity then closes in the listener's
     * onAdClosed; otherwise the activity finishes at once.
     */
    protected void exitByBackKey() {


        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            finish();

        }


    }

    /**
     * Starts loading the next interstitial; it is called once in onCreate and again after each ad
     * closes, so a later back press can find a loaded ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);


    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysaver);




        btn = findViewById(R.id.button4);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The listener is set before the first load, so closing any ad both starts the next load
        // and ends the activity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();

                finish();
            }

        });
        requestNewInterstitial();


        // The share button sends a plain-text link to the app through the system chooser, not the
        // picture itself.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody =
                        "https://play.google.com/store/apps/details?id=com.selvotra.clickonce.NamePic&hl=en";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });



        imageView = findViewById(R.id.imglove);

        saveb = findViewById(R.id.btnsave);



        Intent i=getIntent();	// get the launching intent
        // retrieve name and color from intent
        name=i.getStringExtra("keyname");
        color=i.getStringExtra("keycolor");

        // Maps each known colour label to a bundled drawable; the labels must match the caller's
        // strings exactly, case included. copy(ARGB_8888, true) turns the decoded bitmap into a
        // mutable one that can be drawn on.
        switch (color) {

            case "Brown":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.brown).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Dark Blue":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.darkblue).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Grass Green":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.grassgreen).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Green":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.green).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Hot Pink":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hotpink).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Light Pink":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.lightpink).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Red":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.red).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Sky Blue":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.skyblue).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Woody":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.woody).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Yellow":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.yellow).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case "Blue Shirt":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.bluesh).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case "Red Shirt":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.redsh).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case "Green Shirt":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.greensh).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case "Pink Shirt":
                image = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.pinksh).copy(Bitmap.Config.ARGB_8888, true);
                break;
        }
        // mp holds the RGB_565 copy with the text drawn on, and it is final so the delayed
        // runnable and the save task can both use it.
        final  Bitmap mp = addTextToBitmap(image, name);

        final Drawable d = new BitmapDrawable(getResources(), mp);

        // The placeholder appears first; the Handler posts to the main thread and swaps in the
        // finished picture after 3000 ms.
        imageView.setImageResource(R.mipmap.ooo);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(d);
            }
        }, 3000);

        try{
            saveb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The file write runs off the UI thread; the saved flag carries the result
                        // from doInBackground to onPostExecute.
                        new AsyncTask<Void, Void, Void>() {
                            boolean saved;
                            //we are gonna set up a dialog
                            protected void onPreExecute() {

                                super.onPreExecute();
                                ringProgressDialog = ProgressDialog.show(ImageSaver.this, "Please wait ...", "Saving Image...", false);
                                //when done, dialog gets closed in onPostExecute method

                            }

                            @Override
                            protected Void doInBackground(Void... unused) {
                                try {
                                    // Base name "hi" plus year-to-second digits and ".jpeg",
                                    // written as JPEG at quality 90.
                                    File file = savePhoto(mp, "hi",
                                            "JPG", 90);
                                    // savePhoto returns null on any failure, so saved stays false
                                    // and onPostExecute shows the alert.
                                    saved = file != null;
                                    scanPhoto(file);
                                } catch (Exception e) {

                                }
                                return null;
                            }


                            // Runs on the UI thread, which lets it dismiss the dialog and show the
                            // alert or toast.
                            protected void onPostExecute(Void unused) {
                                // do stuff when background work done
                                super.onPostExecute(unused);
                                ringProgressDialog.dismiss();
                                if (!saved) {
                                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ImageSaver.this);
                                    dlgAlert.setMessage("You did not give the app the permission to save the picture, please reinstall the app and click on allow when asking for permission!");
                                    dlgAlert.setTitle("Image Not Saved!");
                                    dlgAlert.setPositiveButton("OK", null);
                                    dlgAlert.setCancelable(true);

                                    dlgAlert.create().show();
                                    return;
                                }
                                Toast.makeText(ImageSaver.this, "Image Saved Successfully :)", Toast.LENGTH_SHORT).show();

                            }

                        }.execute(null, null, null);

                    } catch (Exception e) {
                        // Reached if building or starting the task throws; this covers
                        // onPreExecute, because execute calls it on this thread.
                        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ImageSaver.this);
                        dlgAlert.setMessage("You did not give the app the permission to save the picture, please reinstall the app and click on allow when asking for permission!");
                        dlgAlert.setTitle("Image Not Saved!");
                        dlgAlert.setPositiveButton("OK", null);
                        dlgAlert.setCancelable(true);

                        dlgAlert.create().show();

                    }
                }});
        } catch (Exception e) {

        }



    }



    /**
     * Draws txt in bold black centred on b with a white shadow, then returns an RGB_565 copy. b
     * itself is changed as well, since the Canvas draws straight into it.
     */
    private Bitmap addTextToBitmap(Bitmap b,String txt)
    {

        Canvas c=new Canvas(b);			// create a new canvas

        //define basic paint object
        Paint p=new Paint();

        // set paint properties
        p.setTypeface(Typeface.create("Harrington",
                Typeface.BOLD));
        p.setTextAlign(Paint.Align.CENTER);


        int x=c.getWidth()/2;				// calculate x (center)
        // Starts at the vertical centre and subtracts half of descent plus ascent; ascent is
        // negative, so the baseline moves down.
        int y=(int) ((c.getHeight() / 2) - ((p.descent() + p.ascent()) / 2));	// calculate y
        //---------------------------------
        Rect bounds=new Rect();		// rect object

        // set bounds for the rect object
        p.getTextBounds(txt,0,txt.length(),bounds);
        // Moves the baseline down again by half the measured height of the text.
        y+=Math.abs(bounds.height())/2 ;
        // From API 23 the size is always 230; older versions use 180 for up to 7 characters and
        // 130 for longer text, so "abcdefgh" (8) gets 130 there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            p.setTextSize(230);
        }
        else if (txt.length() <= 7) {
            p.setTextSize(180);
        }
        else {
            p.setTextSize(130);
        }
        p.setColor(Color.BLACK);
        // White shadow with radius 1, offset 4 to the right and 1 down.
        p.setShadowLayer(1f, 4f, 1f, Color.WHITE);

        //-------------------------------

        c.drawText(txt,x,y,p); 			// draw text

        // RGB_565 drops the alpha channel and stores 2 bytes per pixel instead of 4; this copy is
        // the one that is both shown and saved.
        return b.copy(Bitmap.Config.RGB_565, true);	// return a copy of the bitmap
    }



    /**
     * Asks the media scanner to index the file so other apps can list it; any exception is
     * swallowed, so a failed scan never changes the save result.
     */
    private void scanPhoto(File imageFile) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imageFile);
            mediaScanIntent.setData(contentUri);
            ImageSaver.this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {



        }
    }

    /**
     * Returns the written file, or null if any step fails. The name is strFileName + the time
     * digits + an extension; any format other than JPG or PNG falls back to JPEG.
     */
    private File savePhoto(Bitmap bmp, String strFileName,
                           String jpegOrPng, int quality) {
        File retVal = null;
        try {

            // Uses local time from the default calendar; MONTH is zero-based, hence the + 1.
            Calendar c = Calendar.getInstance();
            // The fields are zero-padded and joined without separators, down to the second.
            String date = String.format(Locale.US, "%d%02d%02d%02d%02d%02d",
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    c.get(Calendar.SECOND));
            File sdCardDirectory;
            // Above API 10 the public Pictures folder is used and created if it is missing; older
            // versions write to the root of external storage.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                //Android Version is greater than 2.3.3
                sdCardDirectory = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!sdCardDirectory.exists()) {
                    sdCardDirectory.mkdirs();
                }
            }
            else {
                sdCardDirectory = Environment.getExternalStorageDirectory();
            }

            strFileName += date;

            Bitmap.CompressFormat compressFormat=null;
            if(jpegOrPng.equalsIgnoreCase("JPG")){
                strFileName += ".jpeg";
                compressFormat = Bitmap.CompressFormat.JPEG;
            }else if(jpegOrPng.equalsIgnoreCase("PNG")){
                strFileName += ".png";
                compressFormat = Bitmap.CompressFormat.PNG;
            }else{
                strFileName += ".jpeg";
                compressFormat = Bitmap.CompressFormat.JPEG;
            }

            // FileOutputStream truncates an existing file, so two saves within the same second
            // overwrite each other.
            File imageFile = new File(sdCardDirectory, strFileName);
            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                // Quality runs from 0 to 100 and only affects JPEG; PNG is lossless. A failed
                // write, such as a full disk, makes compress return false.
                if (!bmp.compress(compressFormat, quality, out)) {
                    throw new IOException("Picture not written");
                }
                out.flush();
            } finally {
                // close runs even when compress fails, and the IOException then reaches the outer
                // catch, which returns null.
                out.close();
            }

            // Set only after a complete write, so any earlier failure leaves null.
            retVal = imageFile;

        } catch (Exception e) {
            retVal=null;

        }
        return retVal;
    }





}
