/*
 * Binds the saved-number rows to list items and lets each row delete its own database record. It
 * shares its list and database handle with MainActivity, so reload, which requeries the table
 * newest-first, clears that list and refills it, changing what both sides see. Each delete goes by
 * row id and then reloads.
 */
package com.velnoren.whastsend;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

public final class NumberAdapter extends ArrayAdapter<NumberItem> {
    private Context context;
    private int layoutId;
    private List<NumberItem> numbers;
    private SQLiteDatabase database;


    public final void reload() {
        // Requeries instead of removing one item, so the list mirrors the table after an insert or
        // delete.
        Cursor cursor = this.database.rawQuery("SELECT * FROM numbers_table ORDER BY id DESC", (String[])null);
        // Clearing the shared list before refilling avoids duplicates; ArrayAdapter was built over
        // this same list, so its count follows.
        this.numbers.clear();
        if (cursor.moveToFirst()) {
            do {
                List<NumberItem> list = this.numbers;
                int id = cursor.getInt(0);
                String number = cursor.getString(1);
                String numberCode = cursor.getString(2);
                String numberCountry = cursor.getString(3);
                NumberItem item = new NumberItem(id, number, numberCode, numberCountry);
                list.add(item);
            } while(cursor.moveToNext());
        }

        cursor.close();
        this.notifyDataSetChanged();
    }

    public final SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // A new row view is inflated on every call, with no parent passed to inflate.
        View view = inflater.inflate(this.layoutId, (ViewGroup)null);
        final NumberItem n = this.numbers.get(position);
        CustomTextView txtItemNumber = (CustomTextView)view.findViewById(R.id.txtItemNumber);
        CustomTextView txtCountry = (CustomTextView)view.findViewById(R.id.txtCountry);
        ImageView imgDelete = (ImageView)view.findViewById(R.id.imageButton);

        txtCountry.setText(n.getNumberCountry());

        // Shows the stored code with its plus, then the number, e.g. "+1 5550001111".
        txtItemNumber.setText(n.getNumberCode() + " " + n.getNumber());
        imgDelete.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // n is captured as final, so the click deletes the row bound when this view was
                // built, matched by primary key rather than by position.
                NumberAdapter.this.getDatabase().execSQL("DELETE FROM numbers_table WHERE id = ?", (Object[]) new Integer[]{Integer.valueOf(n.getId())});
                NumberAdapter.this.reload();
            }
        }));
        return view;
    }



    public NumberAdapter(Context mCtx, int layoutId, List<NumberItem> numbers, SQLiteDatabase mDatabase) {
        // The super call hands ArrayAdapter this same list, so getCount and getItem see what
        // reload writes into it.
        super(mCtx, layoutId, numbers);
        this.context = mCtx;
        this.layoutId = layoutId;
        this.numbers = numbers;
        this.database = mDatabase;
    }
}
