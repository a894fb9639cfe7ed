/*
 * Keeps two parallel arrays: the item labels and their checked flags. setItems sizes both
 * together, and every other method reads them by index. The dialog from performClick edits the
 * flags through onClick, and each change ends in refresh, which rewrites the spinner's single
 * displayed entry. setItems must come before setSelection(int[]) or a tap, since until then both
 * arrays are empty and the dialog lists nothing.
 */
package com.welnonex.ashvattha.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a dialog where several items can be checked; it shows the checked
 * items joined by commas and reports each change, as item positions in ascending order, to its
 * listener. With a none option, item 0 stands for "none": checking it clears the others, checking
 * another clears it, and clearing all checks it again.
 */
public class MultiSelectSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    /**
     * Holds one entry only, the comma-joined summary, so the spinner always shows position 0.
     */
    private final ArrayAdapter<String> adapter;
    private String[] items = new String[0];
    /**
     * Same length as items after setItems; index i is true when items[i] is checked.
     */
    private boolean[] selection = new boolean[0];
    private boolean noneOption;
    private OnMultipleItemsSelectedListener listener;

    public MultiSelectSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    public void setItems(String[] items) {
        this.items = items;
        selection = new boolean[items.length];
        refresh();
    }

    public void hasNoneOption(boolean noneOption) {
        this.noneOption = noneOption;
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole selection and ignores out-of-range indices: with three items, {0, 5}
     * checks item 0 alone.
     */
    public void setSelection(int[] indices) {
        selection = new boolean[items.length];
        for (int index : indices) {
            if (index >= 0 && index < selection.length) {
                selection[index] = true;
            }
        }
        refresh();
    }

    @Override
    public void setSelection(int index) {
        // The Spinner constructor may call this before the items exist.
        if (adapter == null) {
            super.setSelection(index);
        } else {
            // Once constructed, a single index checks only that item and unchecks the rest.
            setSelection(new int[]{index});
        }
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The dialog draws its own check marks, so rows cleared here must be unchecked on the list
        // as well as in the array.
        ListView list = ((AlertDialog) dialog).getListView();
        selection[which] = isChecked;
        if (noneOption) {
            for (int i = 0; i < selection.length; i++) {
                // Only a check clears anything. Checking item 0 clears 1..n, and checking any
                // other item clears 0 alone; with {none, A, B}, checking A unchecks none and keeps
                // B.
                if (isChecked && (which == 0) != (i == 0)) {
                    selection[i] = false;
                    list.setItemChecked(i, false);
                }
            }
            // An empty item array has no item 0 to fall back on, hence the length guard.
            if (selection.length > 0 && getSelectedIndices().isEmpty()) {
                selection[0] = true;
                list.setItemChecked(0, true);
            }
        }
        refresh();
        if (listener != null) {
            listener.selectedIndices(getSelectedIndices());
            listener.selectedStrings(getSelectedStrings());
        }
    }

    private List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    private List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i : getSelectedIndices()) {
            strings.add(items[i]);
        }
        return strings;
    }

    private void refresh() {
        adapter.clear();
        adapter.add(TextUtils.join(", ", getSelectedStrings()));
        // Calls the Spinner version directly, because the override here would reset the checked
        // flags to item 0 alone.
        super.setSelection(0);
    }
}
