/*
 * Lets the user type a phone number, pick a country code, store the pair in a local SQLite table
 * and open a WhatsApp chat for it through a VIEW intent. onCreate opens the database, makes sure
 * the table exists, fills the numbers list from it and wires up the list, the floating button and
 * the menu. The same numbers list object is handed to NumberAdapter, so the adapter's reload after
 * an insert or delete also refreshes the list the item-click handler indexes into. Both the button
 * path and a tap on a saved entry build the chat URL the same way and log an analytics event
 * first.
 */
package com.velnoren.whastsend;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;

import kotlin.text.Regex;

import ui.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class MainActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private HashMap viewCache;
    /**
     * Prefix of the chat link; the country code without its plus and the number are appended
     * directly after it.
     */
    private String whatsAppUrl = "https://api.whatsapp.com/send?phone=";
    /**
     * Rows in id-descending order; the adapter holds this same list object, so a list position
     * matches a row position in the ListView.
     */
    public List<NumberItem> numbers;
    public NumberAdapter adapter;
    public SQLiteDatabase mDatabase;
    private static String databaseName = "NumbersDataBase";
    private static final String numbersTable = "numbers_table";
    private static final String numberColumn = "number";
    private static final String countryCodeColumn = "code_country";
    private static final String countryNameColumn = "code_name";
    public static final Companion Companion = new Companion();

    /**
     * Fails only for input shorter than 10 characters, marking the phone field with an error and
     * focusing it; no other check is made on the characters. Empty input after trimming fails
     * here.
     */
    private final boolean isValidNumber(String n){
        boolean goOn = true;

        if (n.length()<10){
            ((EditText)this.findCachedViewById(ViewIds.et_phone)).setError(getString(R.string.txtNumberError));
            ((EditText)this.findCachedViewById(ViewIds.et_phone)).requestFocus();
            goOn = false;
        }
        return goOn;
    }

    private final void createTable(){
        // Column order id, number, code_country, code_name matters because loadNumbers and
        // NumberAdapter.reload read SELECT * results by index 0 to 3. IF NOT EXISTS lets this run
        // on every launch without error when the table already exists.
        this.mDatabase.execSQL("CREATE TABLE IF NOT EXISTS numbers_table (\n    id INTEGER NOT NULL CONSTRAINT numbers_table_pk PRIMARY KEY AUTOINCREMENT,\n    number varchar(200) NOT NULL,\n    code_country varchar(200) NOT NULL,\n    code_name varchar(200) NOT NULL\n);");
    }

    private final void loadNumbers(){
        // Newest rows come first, since AUTOINCREMENT ids only grow.
        Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM numbers_table ORDER BY id DESC", (String[])null);
        // moveToFirst returns false on an empty table, so the do-while body never runs without a
        // row.
        if (cursor.moveToFirst()) {
            do {
                List<NumberItem> list = this.numbers;

                int id = cursor.getInt(0);
                String number = cursor.getString(1);
                String numberCode = cursor.getString(2);
                String numberCountry = cursor.getString(3);
                NumberItem item = new NumberItem(id, number, numberCode, numberCountry);
                // Appends without clearing; this runs once from onCreate on a fresh list, while
                // later refreshes go through NumberAdapter.reload, which clears first.
                list.add(item);
            } while(cursor.moveToNext());
        }

        cursor.close();
        Context context = (Context)this;
        int layoutId = com.velnoren.whastsend.R.layout.number_item;

        // The adapter receives the same list and database handle, so its deletes and reloads
        // change this.numbers in place.
        this.adapter = new NumberAdapter(context, layoutId, this.numbers, this.mDatabase);
        ListView listView = (ListView)this.findCachedViewById(ViewIds.recycler);

        listView.setAdapter((ListAdapter)this.adapter);
    }


    /**
     * Looks up a view once per id and keeps it in viewCache; a null result is stored too, but
     * since get then returns null it is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    public final String getWhatsAppUrl() {
        return this.whatsAppUrl;
    }


    public final List<NumberItem> getNumbers() {
        return this.numbers;
    }

    /**
     * Reads and trims the phone field, validates it, inserts it with the picked country code and
     * English country name, reloads the list, logs an analytics event and opens the chat. Nothing
     * is saved or opened when validation fails.
     */
    public final void saveAndOpenChat() {
        CharSequence text = ((EditText)this.findCachedViewById(ViewIds.et_phone)).getText().toString();
        int end = text.length() - 1;
        boolean startFound = false;
        int start = 0;

        // Trim characters up to ' ' from both ends of the input
        while(start <= end) {
            // Any char at or below the space code counts as blank, which also covers tabs and
            // newlines. The check walks from the front until a non-blank is found, then switches
            // to the back. Example: "  123 " has end 5; start stops at 2, end drops to 4, giving
            // "123".
            boolean isBlank = text.charAt(!startFound ? start : end) <= ' ';
            if(!startFound){
                if(!isBlank){
                    startFound = true;
                }else{
                    ++start;
                }
            }else{
                if(!isBlank){
                    break;
                }

                --end;
            }
        }

        // For empty or all-blank input start finishes at end plus one, so this yields an empty
        // string, which isValidNumber then rejects.
        String number = text.subSequence(start,end+1).toString();
        String cCode = ((CountryCodePicker)findCachedViewById(ViewIds.ccp)).getSelectedCountryCodeWithPlus();
        String countryName = ((CountryCodePicker)findCachedViewById(ViewIds.ccp)).getSelectedCountryEnglishName();
        if (this.isValidNumber(number)) {
           //Insetting Numbers to SQLLite
            // Bind arguments keep the user's input out of the SQL text.
            this.mDatabase.execSQL("INSERT INTO numbers_table \n(number, code_country, code_name)\nVALUES \n(?, ?, ?);",(Object[]) new String[] {number, cCode, countryName});
        // Updating Adapter
            this.adapter.reload();

            //Sending Data to Analytics
            Bundle bundle = new Bundle();
            bundle.putString("Number",number);
            bundle.putString("Country",countryName);
            bundle.putString("CountryCode",cCode);
            this.mFirebaseAnalytics.logEvent("OpenWhastApp", bundle);
            // Quoting makes the plus a literal rather than a quantifier; replace removes every
            // plus, so "+91" becomes "91".
            Regex pattern = new Regex(Pattern.quote("+"));

            // Example: code +1 and number 5550001111 give the prefix followed by 15550001111.
            String url = this.whatsAppUrl + pattern.replace(cCode, "") + number;

            Log.d("url", url);
            // The system resolves the VIEW action on this https URI to whichever app handles the
            // link.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.velnoren.whastsend.R.layout.activity_main);
        Context context = (Context)this;
        this.mFirebaseAnalytics =FirebaseAnalytics.getInstance(context);
        //Getting Numbers List
        this.numbers = new ArrayList<NumberItem>();


        //Connet To the Database
        this.mDatabase = this.openOrCreateDatabase(Companion.getDatabaseName(), Context.MODE_PRIVATE, null);

        // Create Table If not Exist
        this.createTable();
        // Closes the first handle, then reopens the same database and replaces the reference,
        // so every later query and the adapter use this second handle.
        this.mDatabase.close();
        this.mDatabase = this.openOrCreateDatabase(Companion.getDatabaseName(), Context.MODE_PRIVATE, null);

        //Load Numbers
        this.loadNumbers();
        //Assing Listener To th List
        ((ListView)this.findCachedViewById(ViewIds.recycler)).setOnItemClickListener((AdapterView.OnItemClickListener)(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The guard skips taps when the list is empty; position indexes this.numbers,
                // which matches the displayed row because the adapter shares that list.
                if(MainActivity.this.getNumbers().size()>0) {
                    Regex pattern = new Regex(Pattern.quote("+"));
                    // Same URL construction as saveAndOpenChat, but from the stored code and
                    // number, so the tapped entry is not saved again.
                    String url = MainActivity.this.getWhatsAppUrl()
                            + pattern.replace(MainActivity.this.getNumbers().get(position).getNumberCode(), "")
                            + MainActivity.this.getNumbers().get(position).getNumber();
                    Bundle bundle = new Bundle();
                    bundle.putString("Number", MainActivity.this.getNumbers().get(position).getNumber());
                    bundle.putString("Country", MainActivity.this.getNumbers().get(position).getNumberCountry());
                    bundle.putString("CountryCode", MainActivity.this.getNumbers().get(position).getNumberCode());
                    MainActivity.this.mFirebaseAnalytics.logEvent("OpenWhastApp", bundle);
                    Log.d("url", url);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    MainActivity.this.startActivity(intent);
                }

            }
        }));

        // Show Info Activity at First Run
        if (FirstRunPrefs.Companion.getOrCreate(this).isFirstRun()) {
            // startActivity does not interrupt onCreate, so the button listener below is still set
            // before Help appears.
            startActivity(new Intent(this,Help.class));
        }

        // Assign Action to Fab
        ((FloatingActionButton)this.findCachedViewById(ViewIds.fab)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                MainActivity.this.saveAndOpenChat();
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(com.velnoren.whastsend.R.menu.main2, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The settings item opens the same Help screen as the first run; other items fall
            // through to the superclass.
            case com.velnoren.whastsend.R.id.action_settings:

                this.startActivity(new Intent(this,Help.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static holder that exposes the database name through getDatabaseName; the private
     * constructor limits it to the single instance in the Companion field.
     */
    public static final class Companion {
        public final String getDatabaseName() {
            return MainActivity.databaseName;
        }

        private Companion() {
        }
    }
}
