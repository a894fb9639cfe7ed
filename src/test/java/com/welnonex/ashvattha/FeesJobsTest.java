/*
 * Exercises the fees and conduct screens: a student paying ticked fees through a checkout
 * activity, staff looking up a student's fees, the principal's statement and its detail lists, and
 * the conduct form with its checks and history. Payments go through a dialog that opens from the
 * Pay now button once it shows; rows are ticked by fee name and the dialog's running total is read
 * back. A payment is completed by calling the activity's success callback directly, after which
 * the fee list shows the new state. Conduct tests reach the class as its teacher through the class
 * and section spinners, then tap parts of a student row to add or view records.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** A student's fees and payment, fee look-up, fee statement and accounts, conduct. */
public class FeesJobsTest extends AppTest {

    /** Opens the pay dialog of a student whose fees have loaded. */
    private Dialog payDialog(MainActivity main) {
        View payNow = main.findViewById(R.id.payNow);
        // The button turns visible only once the fees have loaded, so an earlier click could miss
        // it.
        waitFor(() -> payNow.getVisibility() == View.VISIBLE);
        payNow.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks the fee of the given name in the pay dialog. */
    private static void tick(Dialog dialog, String fee) {
        // Matches the name view's exact text; rows without a name view are skipped, and every row
        // carrying that name is ticked.
        ViewGroup rows = dialog.findViewById(R.id.paymentView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View name = rows.getChildAt(i).findViewById(R.id.name);
            if (name != null && ((TextView) name).getText().equals(fee)) {
                rows.getChildAt(i).findViewById(R.id.checkBox).performClick();
            }
        }
    }

    @Test
    public void studentPaysTheTickedFeesOfOneMerchant() throws Exception {
        MainActivity main = open("meera", R.id.feesDetails);
        Dialog dialog = payDialog(main);
        assertTrue(texts(main).contains("Meera Iyer\nGV2021002\nVI - A\nTerm 1 Tuition Fee\nPaid\nTerm 2 Tuition Fee\nUnpaid"));
        // The dialog groups the unpaid fees under their account headings, and the total starts at
        // a plain 0.
        assertTrue(dialogTexts().contains("State Bank - School Fees Account\nTerm 2 Tuition Fee\n15000\n"
                + "City Bank - Transport Account\nTransport Fee\n8000\nAmount to be paid : 0"));
        tick(dialog, "Term 2 Tuition Fee");
        // Once a fee is ticked, the total is shown with two decimals, e.g. 15000 as 15000.00.
        assertTrue(dialogTexts().contains("Amount to be paid : 15000.00"));
        // Fees of one merchant only: ticking the transport fee unticks the tuition fee.
        tick(dialog, "Transport Fee");
        assertTrue(dialogTexts().contains("Amount to be paid : 8000.00"));
        dialog.findViewById(R.id.pay).performClick();

        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found; each poll takes one started
        // activity off the queue, so any that is not the checkout is passed over.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals("com.razorpay.CheckoutActivity"));
        JSONObject options = new JSONObject(started[0].getStringExtra("OPTIONS"));
        assertEquals("rzp_test_GreenValley02", options.getString("key"));
        assertEquals("Green Valley School Transport", options.getString("name"));
        assertEquals("City Bank - Transport Account", options.getString("description"));
        // The amount is the 8000.00 total times a hundred, i.e. in the currency's smallest unit.
        assertEquals("800000", options.getString("amount"));
        assertFalse(dialog.isShowing());
        // No payment completes here: the fees stay unpaid until a payment result arrives.
        assertTrue(texts(main).contains("Transport Fee\nUnpaid"));

        // The payment result is given by calling the success callback with a payment id.
        main.onPaymentSuccess("pay_T1");
        waitFor(() -> texts(main).contains("Transport Fee\nPaid"));
        assertEquals("Payment Success", toast());
        assertTrue(texts(main).contains("Term 2 Tuition Fee\nUnpaid"));
        // The paid amount no longer counts as ticked: Pay with nothing ticked asks to select.
        Dialog again = payDialog(main);
        again.findViewById(R.id.pay).performClick();
        // The paid fee no longer counts as ticked, so Pay finds nothing to pay and the dialog
        // stays open.
        assertEquals("Please Select to Pay", toast());
        assertTrue(again.isShowing());
    }

    @Test
    public void payWithNothingTickedAsksToSelect() {
        // With nothing ticked, Pay only toasts and leaves the dialog open.
        payDialog(open("meera", R.id.feesDetails)).findViewById(R.id.pay).performClick();
        assertEquals("Please Select to Pay", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void staffLooksUpAStudentsFees() {
        ListView students = studentsOfVIA(R.id.feesDetails);
        assertTrue(texts(students).contains("GV2021001\nArjun Menon\nGV2021002\nMeera Iyer"));
        // Tapping the first student opens that student's fee dialog.
        students.performItemClick(students.getChildAt(0), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        // Three statuses appear, including part payment.
        assertTrue(dialogTexts().contains("Arjun Menon\nGV2021001\nVI - A\nTerm 1 Tuition Fee\nPaid\n"
                + "Term 2 Tuition Fee\nUnpaid\nTransport Fee\nPartially Paid"));
        // In this dialog the Pay now button closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.payNow).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void principalReadsTheFeeStatementAndAccounts() {
        MainActivity main = open("principal", R.id.feesStatement);
        TextView expenses = main.findViewById(R.id.expenses);
        // The expenses label fills in with the day's data, so it gates the reads that follow.
        waitFor(() -> expenses.getText().toString().equals("Expenses : 1850.0"));
        ListView rows = main.findViewById(R.id.feesList);
        String all = texts(main);
        // Cash and others add up to the total, 22500.0 + 5200.0 = 27700.0; the payment row's time
        // uses today in dd-MM-yyyy.
        assertTrue(all, all.contains("All\nCash : 22500.0\nOthers : 5200.0\nTotal : 27700.0\n"
                + "Payments : 12000.0\nExpenses : 1850.0\nAdvance : 3000.0\nDiya Menon\nVII\nA\nTerm 1 Tuition Fee\n"
                + "Term 1\nCash\n15000\n" + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 09:40 AM"));
        assertEquals(3, rows.getCount());
        // Type position 2 narrows the list to one fee type: its total is its others alone, 0.0 +
        // 5200.0, over a single row.
        pick(main, R.id.typeSpinner, 2);
        String books = texts(main);
        assertTrue(books, books.contains("Books and Uniform\nCash : 0.0\nOthers : 5200.0\nTotal : 5200.0"));
        assertEquals(1, rows.getCount());

        expenses.performClick();
        String details = texts(next(main, PaymentDetailsActivity.class));
        // The expense detail gives the range as ISO dates joined by to.
        assertTrue(details, details.contains("Expenses\n" + LocalDate.now() + " to " + LocalDate.now() + "\nTotal : 1850.0\n"
                + "T-501\nRs.1850\nCash\nClassroom fan repair"));
    }

    @Test
    public void aDayWithoutPaymentsShowsZeroTotals() {
        MainActivity main = open("principal", R.id.feesStatement);
        LocalDate day = LocalDate.now().minusDays(3);
        // Both ends of the range are set to the same past day.
        for (int id : new int[] {R.id.fromDate, R.id.toDate}) {
            pickDate(main.findViewById(id), day);
        }
        TextView expenses = main.findViewById(R.id.expenses);
        waitFor(() -> expenses.getText().toString().equals("Expenses : 2400.0"));
        assertTrue(texts(main).contains("Cash : 0.0\nOthers : 0.0\nTotal : 0.0"));
        // With nothing to list, payment and advance only toast, and no detail screen starts.
        main.findViewById(R.id.payment).performClick();
        assertEquals("No Payments have been made", toast());
        main.findViewById(R.id.advance).performClick();
        assertEquals("No Advance Amount taken", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The two students of VI A on the card's screen, as their class teacher picks the class. */
    private ListView studentsOfVIA(int card) {
        MainActivity main = open("anita", card);
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 1);
        ListView students = main.findViewById(R.id.students_list);
        // Waits for exactly two rows once class and section have been picked.
        waitFor(() -> students.getChildCount() == 2);
        return students;
    }

    /** The add dialog for the first student of VI A, opened by tapping the student's name. */
    private ListView conductForm() {
        // Child 1 of the row opens the add form; child 0, used later, opens the history.
        ListView students = studentsOfVIA(R.id.defaulters);
        ((ViewGroup) students.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return students;
    }

    @Test
    public void teacherRecordsConductAndSeesTheHistory() {
        ListView students = conductForm();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("Arjun Menon\nGV2021001\nVI - A\n" + LocalDate.now()));
        // Positions pick a header and a points value; the history then shows them as a label and
        // the number 5.
        pick(form.findViewById(R.id.defaulterSpinner), 2);
        pick(form.findViewById(R.id.remSpinner), 3);
        ((EditText) form.findViewById(R.id.remarks)).setText("Talked during the assembly");
        // The save button of the conduct form has the id payNow.
        form.findViewById(R.id.payNow).performClick();
        waitFor(() -> !form.isShowing());
        assertEquals("Record added successfully", toast());

        ((ViewGroup) students.getChildAt(0)).getChildAt(0).performClick();
        // A new latest dialog, other than the closed form, shows that the history has opened.
        waitFor(() -> ShadowDialog.getLatestDialog() != form);
        settle();
        assertTrue(dialogTexts(), dialogTexts().contains("Arjun Menon\nGV2021001\n" + LocalDate.now()
                + "\nHomework not done\nCode of Conduct\n5\nTalked during the assembly\n"));
    }

    @Test
    public void conductFormChecksHeaderPointsAndRemarks() {
        conductForm();
        Dialog form = ShadowDialog.getLatestDialog();
        // Checks run in order: header, points, remarks, each stopping at the first one missing
        // with its own toast, and the form stays open.
        form.findViewById(R.id.payNow).performClick();
        assertEquals("Please Select Defaulters Header", toast());
        pick(form.findViewById(R.id.defaulterSpinner), 1);
        form.findViewById(R.id.payNow).performClick();
        assertEquals("Please Select Rempoint", toast());
        pick(form.findViewById(R.id.remSpinner), 1);
        form.findViewById(R.id.payNow).performClick();
        assertEquals("Please Enter Remarks", toast());
        assertTrue(form.isShowing());
    }

    @Test
    public void studentSeesOwnConductRecord() {
        MainActivity main = open("rahul", R.id.defaulters);
        ListView records = main.findViewById(R.id.defaulter_list);
        // Waits for the single record row; the record is dated four days back.
        waitFor(() -> records.getChildCount() == 1);
        assertTrue(texts(main), texts(main).contains("Rahul Sharma\nVI - B\n" + LocalDate.now().minusDays(4)
                + "\nHomework not done\nCode of Conduct\n3\nMaths homework missing twice"));
    }

    @Test
    public void studentWithoutRecordsIsTold() {
        open("meera", R.id.defaulters);
        // A student with no records gets a toast instead of a list.
        waitForToast("No data available.");
    }
}
