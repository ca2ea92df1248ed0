/*
 * Shows the signed-in user's coin balance and up to three nominees with the points each has
 * already received, and lets the user send points to any of them in one save. onCreate binds the
 * views, wires the save button and starts fetchUserGiftDto, whose callback fills in the balance
 * and the nominee rows. A save click checks the balance and that each filled field holds only
 * digits. processGiftToNominee then checks range and evenness and collects one GiftItemCommand per
 * filled field into the shared giftItems list. giftNominee posts that list and, when the server
 * reports success, clears the inputs and fetches again so the balance and totals refresh.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.GiftItemCommand;
import com.welravik.dto.GiftListItems;
import com.welravik.dto.NomineeGiftDetailsDto;
import com.welravik.dto.PromoStaticDto;
import com.welravik.dto.RequestSaveGiftItemCommand;
import com.welravik.dto.ResponsePromoData;
import com.welravik.dto.ResponseUserGiftDto;
import com.welravik.dto.UserGiftDto;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are kept in fields because the click handler and the Retrofit callbacks reach them long
 * after onCreate returns. On Android, Retrofit delivers enqueue callbacks on the main thread, so
 * those callbacks write to the views directly.
 */
public class GiftedToNominee extends BaseActivity {
    /**
     * Nominee name labels for rows 1 to 3. Their text is read back as the gift receiver, so a
     * row's gift goes to whichever name fetchUserGiftDto last wrote into that row.
     */
    private TextView mTVNomUsr1;
    private TextView mTVNomUsr2;
    private TextView mTVNomUsr3;
    /**
     * Labels for the points already gifted to each nominee, filled from getGiftPoint and refreshed
     * by the fetch that follows each successful save.
     */
    private TextView mTVNomUsr1Gifted;
    private TextView mTVNomUsr2Gifted;
    private TextView mTVNomUsr3Gifted;
    /**
     * Input fields for the points to send to each nominee. An empty field means no gift for that
     * row, and at least one must be filled for a save to proceed.
     */
    private EditText mETNom1Gift;
    private EditText mETNom2Gift;
    private EditText mETNom3Gift;
    /**
     * Anchor view for every snackbar shown on this screen.
     */
    private View mLoginFormView;
    private Button mActionButton;
    /**
     * Balance label. The save handler parses its text back into a number, so it has to hold the
     * plain digits written by fetchUserGiftDto.
     */
    private TextView mTVAvailableCoins;
    /**
     * Values parsed from the three inputs by processGiftToNominee and compared right after
     * parsing. As boxed Longs they start out null and are set only when the matching field is
     * non-empty during a save.
     */
    private Long mNom1GiftPoint;
    private Long mNom2GiftPoint;
    private Long mNom3GiftPoint;
    /**
     * Table rows for the three nominees. fetchUserGiftDto hides the rows beyond the number of
     * nominees the server returns.
     */
    private TableRow mNomTable1;
    private TableRow mNomTable2;
    private TableRow mNomTable3;



    private Toolbar toolbar;
    private TextView toolbar_text;
    /**
     * Gifts built by processGiftToNominee and read by giftNominee. The list is cleared at the
     * start of each validation pass, so items from an earlier, rejected attempt never reach a
     * later request.
     */
    List<GiftItemCommand> giftItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, because each lookup searches the
        // content inflated here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifte_to_nominee);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        // setSupportActionBar has to come first so that the following getSupportActionBar calls
        // configure this toolbar. The built-in title is then hidden and the up arrow enabled.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The navigation click only finishes the activity, so anything typed into the gift fields
        // is dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mLoginFormView is used only as the anchor for snackbars.
        mLoginFormView = findViewById(R.id.login_form);
        mActionButton = (Button) findViewById(R.id.save);
        mTVAvailableCoins = (TextView) findViewById(R.id.tv_accum_value);


        // Save click, first validation stage. The balance must be above zero, at least one field
        // must be filled, and every filled field must be digits only according to isNumber. Only
        // then does processGiftToNominee run and apply the range and evenness rules. This handler
        // shows just three messages: insufficient coins, gift_value when every field is empty, and
        // only_letters_numbers when a filled field has other characters.
        mActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The balance comes from the label text written by the last successful fetch. For
                // example, "0" falls to the insufficient-coins message at the bottom, while "25"
                // continues. The amounts being sent are not compared with the balance here.
                if(Long.valueOf(mTVAvailableCoins.getText().toString())>0){
                    // The input fields are assigned further down in onCreate. A click can only
                    // arrive after onCreate returns, so by then these fields hold the views found
                    // in the layout.
                    if(mETNom1Gift!=null || mETNom2Gift != null || mETNom3Gift!=null){
                        // With all three inputs empty there is nothing to send, and the user is
                        // asked for a gift value.
                        if(mETNom1Gift.getText().toString().isEmpty() && mETNom2Gift.getText().toString().isEmpty()&& mETNom3Gift.getText().toString().isEmpty()){
                            // Passing a null listener to setAction leaves the snackbar's action
                            // button hidden, so each of these snackbars is just a red message.
                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.gift_value), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                        else{
                            // Field 1 is filled, so it must be digits. Fields 2 and 3 are then
                            // checked only if they hold text.
                            if(!mETNom1Gift.getText().toString().isEmpty()){
                                if(isNumber(mETNom1Gift.getText().toString())){
                                    if(mETNom2Gift==null && mETNom3Gift==null){
                                        processGiftToNominee();
                                    }
                                    else{
                                        // Only field 1 is filled, for example "40", "", "". The
                                        // value goes straight to processGiftToNominee.
                                        if(mETNom2Gift.getText().toString().isEmpty() && mETNom3Gift.getText().toString().isEmpty()){
                                            processGiftToNominee();
                                        }
                                        else{
                                            // Field 2 is filled, so it must be digits. Field 3 is
                                            // then allowed to be empty or digits.
                                            if(!mETNom2Gift.getText().toString().isEmpty()){
                                                if(isNumber(mETNom2Gift.getText().toString())){
                                                    if(mETNom3Gift != null){
                                                        // With fields 1 and 2 both valid and field 3
                                                        // present, field 3 must be empty or digits
                                                        // before submitting.
                                                        if(mETNom3Gift.getText().toString().isEmpty() || isNumber(mETNom3Gift.getText().toString())){
                                                            processGiftToNominee();
                                                        }
                                                        else{
                                                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                                                    .setAction("Action", null);
                                                            snackbar.getView().setBackgroundColor(Color.RED);
                                                            snackbar.show();
                                                        }
                                                    }
                                                    else{
                                                        processGiftToNominee();
                                                    }

                                                }
                                                else{
                                                    // Field 2 holds non-digit text such as "4a".
                                                    // isNumber fails, the message asks for numbers, and
                                                    // nothing is sent.
                                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null);
                                                    snackbar.getView().setBackgroundColor(Color.RED);
                                                    snackbar.show();
                                                }
                                            }
                                            else{
                                                // Field 1 is valid and field 2 is empty. Because the
                                                // case where both 2 and 3 are empty was handled
                                                // above, field 3 is non-empty here and only its
                                                // digits need checking.
                                                if(!mETNom3Gift.getText().toString().isEmpty() && isNumber(mETNom3Gift.getText().toString())){
                                                    processGiftToNominee();
                                                }
                                                else{
                                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null);
                                                    snackbar.getView().setBackgroundColor(Color.RED);
                                                    snackbar.show();
                                                }
                                            }
                                        }
                                    }

                                }
                                else{
                                    // Field 1 holds text such as "-4" or "4.5". isNumber rejects
                                    // signs and decimal points, so a negative value never reaches
                                    // the range check.
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }
                            }
                            else{
                                // Field 1 is empty, so at least one of fields 2 and 3 is filled,
                                // since the all-empty case was handled above. Each filled field
                                // must be digits.
                                if(mETNom2Gift==null && mETNom3Gift==null){
                                    processGiftToNominee();
                                }
                                else{
                                    if(!mETNom2Gift.getText().toString().isEmpty() || !mETNom3Gift.getText().toString().isEmpty()){
                                        if(!mETNom2Gift.getText().toString().isEmpty()){
                                            if(isNumber(mETNom2Gift.getText().toString())){
                                                // Field 2 is digits. Field 3 may be empty; otherwise
                                                // it has to be digits as well.
                                                if(!mETNom3Gift.getText().toString().isEmpty()){
                                                    if(!isNumber(mETNom3Gift.getText().toString())){
                                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                                                .setAction("Action", null);
                                                        snackbar.getView().setBackgroundColor(Color.RED);
                                                        snackbar.show();
                                                    }
                                                    else{
                                                        processGiftToNominee();
                                                    }
                                                }
                                                else{
                                                    processGiftToNominee();
                                                }
                                            }
                                            else{
                                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                                        .setAction("Action", null);
                                                snackbar.getView().setBackgroundColor(Color.RED);
                                                snackbar.show();
                                            }
                                        }
                                        else{
                                            // Only field 3 is filled, for example "", "", "60".
                                            // The value passes isNumber and reaches
                                            // processGiftToNominee.
                                            if(!mETNom3Gift.getText().toString().isEmpty()){
                                                if(isNumber(mETNom3Gift.getText().toString())){
                                                    processGiftToNominee();
                                                }
                                                else{
                                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.only_letters_numbers), Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null);
                                                    snackbar.getView().setBackgroundColor(Color.RED);
                                                    snackbar.show();
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                else{
                    // The balance is zero or less. The insufficient-coins message appears and none
                    // of the gift fields is examined.
                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.dont_have_sufficient_coins), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        });

        // Labels and inputs are bound per row. Index 1 always means the first nominee row, in the
        // fetch, the validation and the request.
        mTVNomUsr1 = (TextView)findViewById(R.id.tv_nom1);
        mTVNomUsr2 = (TextView)findViewById(R.id.tv_nom2);
        mTVNomUsr3 = (TextView)findViewById(R.id.tv_nom3);

        mTVNomUsr1Gifted = (TextView)findViewById(R.id.tv_nom1_gifted);
        mTVNomUsr2Gifted = (TextView)findViewById(R.id.tv_nom2_gifted);
        mTVNomUsr3Gifted = (TextView)findViewById(R.id.tv_nom3_gifted);

        mETNom1Gift = (EditText)findViewById(R.id.et_nom1);
        mETNom2Gift = (EditText)findViewById(R.id.et_nom2);
        mETNom3Gift = (EditText)findViewById(R.id.et_nom3);

        // These rows are hidden by fetchUserGiftDto when fewer than three nominees come back.
        mNomTable1 = (TableRow)findViewById(R.id.nom_row1);
        mNomTable2 = (TableRow)findViewById(R.id.nom_row2);
        mNomTable3 = (TableRow)findViewById(R.id.nom_row3);
        // The save button's label is set here in code.
        mActionButton.setText(R.string.gifts_heading);

        // The fetch starts last, after every view is bound, because its callback writes into these
        // views.
        fetchUserGiftDto();
    }


    /**
     * Loads the user's balance and nominee list from the server, keyed by the user name held by
     * TouchDoxApplication. The request runs asynchronously and the views change only in the
     * callback. It runs from onCreate and again after each save that the server accepts.
     */
    private void fetchUserGiftDto() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);
        String username = TouchDoxApplication.getmUserName();
        Call<ResponseUserGiftDto> call = apiService.responsenomineeusergift(username);
        call.enqueue(new Callback<ResponseUserGiftDto>() {
            @Override
            public void onResponse(Call<ResponseUserGiftDto> call, Response<ResponseUserGiftDto> response) {
                // A response that is not successful leaves the screen unchanged and shows no
                // message.
                if (response.isSuccessful()) {
                    ResponseUserGiftDto userGiftResponse = response.body();
                    UserGiftDto item = userGiftResponse.getUserGiftDto();
                    // The balance is written as plain digits. The save handler later parses this
                    // same text with Long.valueOf.
                    mTVAvailableCoins.setText(String.valueOf(item.getAvailablePoint()));
                    // Rows are filled by list position: entry 0 goes to row 1, entry 1 to row 2
                    // and entry 2 to row 3. An empty list changes only the balance. A list longer
                    // than three matches none of the branches and leaves the rows as they were.
                    if(item.getNomineeGiftDetails().size()>0){
                        // Three nominees fill all three rows and hide none.
                        if(item.getNomineeGiftDetails().size()==3){
                            mTVNomUsr1.setText(item.getNomineeGiftDetails().get(0).getUserName());
                            mTVNomUsr1Gifted.setText(String.valueOf(item.getNomineeGiftDetails().get(0).getGiftPoint()));

                            mTVNomUsr2.setText(item.getNomineeGiftDetails().get(1).getUserName());
                            mTVNomUsr2Gifted.setText(String.valueOf(item.getNomineeGiftDetails().get(1).getGiftPoint()));

                            mTVNomUsr3.setText(item.getNomineeGiftDetails().get(2).getUserName());
                            mTVNomUsr3Gifted.setText(String.valueOf(item.getNomineeGiftDetails().get(2).getGiftPoint()));
                        }
                        else if(item.getNomineeGiftDetails().size()==2){
                            mTVNomUsr1.setText(item.getNomineeGiftDetails().get(0).getUserName());
                            mTVNomUsr1Gifted.setText(String.valueOf(item.getNomineeGiftDetails().get(0).getGiftPoint()));

                            mTVNomUsr2.setText(item.getNomineeGiftDetails().get(1).getUserName());
                            mTVNomUsr2Gifted.setText(String.valueOf(item.getNomineeGiftDetails().get(1).getGiftPoint()));

                            mNomTable3.setVisibility(View.GONE);
                        }
                        else if(item.getNomineeGiftDetails().size()==1){
                            // With one nominee the loop runs once and writes row 1. Rows 2 and 3
                            // are then hidden.
                            for (NomineeGiftDetailsDto dto : item.getNomineeGiftDetails()) {
                                mTVNomUsr1.setText(dto.getUserName());
                                mTVNomUsr1Gifted.setText(String.valueOf(dto.getGiftPoint()));
                            }

                            mNomTable2.setVisibility(View.GONE);
                            mNomTable3.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Network errors are dropped silently. The labels keep their previous text until a
            // later fetch succeeds.
            @Override
            public void onFailure(Call<ResponseUserGiftDto> call, Throwable t) {

            }
        });

    }

    /**
     * Returns true only when the whole string is one or more digits, because String.matches must
     * match the entire input. For example, "40" gives true, while "", "-4", "4.0" and " 4" give
     * false. Java's \d matches only the ASCII digits 0 to 9 by default.
     */
    public static boolean isNumber(String s)
    {
        return s.matches("^\\d+$");
    }

    /**
     * Tests evenness from the last digit: any digits followed by 0, 2, 4, 6 or 8. For example,
     * "48" and "0" give true, while "7" and "" give false. Callers pass String.valueOf of a parsed
     * Long, so leading zeros are already gone: "08" parses to 8 and is checked as "8".
     */
    public static boolean isEvenNumber(String s)
    {
        return s.matches("^\\d*[02468]$");
    }
    /**
     * Second validation stage, reached only after the click handler has confirmed that each filled
     * field is digits. Each filled field is parsed to a Long and must be from 1 to 100 and even.
     * Fields are checked in row order, and the first failure shows its message and stops, so no
     * request is sent. On success, giftItems holds one item per filled field in row order, and
     * giftNominee sends them together.
     */
    private void processGiftToNominee() {
        if(giftItems!=null){
            giftItems.clear();
        }
        // Repeats the click handler's all-empty test, so this method shows the same message if it
        // runs with nothing filled in.
        if(mETNom1Gift!=null || mETNom2Gift != null || mETNom3Gift!=null){
            if(mETNom1Gift.getText().toString().isEmpty() && mETNom2Gift.getText().toString().isEmpty()&& mETNom3Gift.getText().toString().isEmpty()){
                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.gift_value), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().setBackgroundColor(Color.RED);
                snackbar.show();
            }
            else{
                if(!mETNom1Gift.getText().toString().isEmpty()){
                    // This parse relies on the click handler having passed the text through
                    // isNumber, so the text is known to contain only digits.
                    mNom1GiftPoint = Long.valueOf(mETNom1Gift.getText().toString());
                    // Only field 1 is filled, so the request will carry a single item for row 1.
                    if(mETNom2Gift.getText().toString().isEmpty() && mETNom3Gift.getText().toString().isEmpty()){
                        // The range test >0 && <101 accepts 1 to 100 inclusive. For example, 0 and
                        // 101 get enter_value_range, while 100 passes on to the evenness check.
                        if(mNom1GiftPoint>0 && mNom1GiftPoint<101){
                            // For example, 40 becomes "40", which ends in 0 and is accepted. 35
                            // ends in 5 and gets the even_num_value message instead.
                            if(isEvenNumber(String.valueOf(mNom1GiftPoint))) {
                                GiftItemCommand giftItem = new GiftItemCommand();
                                // The receiver is the nominee name shown in row 1, the sender is
                                // the logged-in user name, and the point is the parsed value.
                                giftItem.setGiftReceiver(mTVNomUsr1.getText().toString());
                                giftItem.setGiftSender(TouchDoxApplication.getmUserName());
                                giftItem.setGiftPoint(mNom1GiftPoint);
                                giftItems.add(giftItem);
                                // giftNominee reads giftItems, so the item must already be added
                                // before this call.
                                giftNominee();
                            }
                            else{
                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null);
                                snackbar.getView().setBackgroundColor(Color.RED);
                                snackbar.show();
                            }
                        }
                        else{
                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    }
                    else{
                        // Fields 1 and 2 are filled. Whether field 3 is filled decides if the
                        // request carries two items or three.
                        if(!mETNom2Gift.getText().toString().isEmpty()){
                            mNom2GiftPoint = Long.valueOf(mETNom2Gift.getText().toString());
                            if(!mETNom3Gift.getText().toString().isEmpty()){
                                // All three fields are filled. They are checked in the order 1, 2,
                                // 3, and each field's item is added only after that field passes
                                // and before the next field is checked.
                                mNom3GiftPoint = Long.valueOf(mETNom3Gift.getText().toString());


                                if(mNom1GiftPoint>0 && mNom1GiftPoint<101){
                                    if(isEvenNumber(String.valueOf(mNom1GiftPoint))) {
                                        GiftItemCommand giftItem = new GiftItemCommand();
                                        giftItem.setGiftReceiver(mTVNomUsr1.getText().toString());
                                        giftItem.setGiftSender(TouchDoxApplication.getmUserName());
                                        giftItem.setGiftPoint(mNom1GiftPoint);
                                        giftItems.add(giftItem);
                                        // If field 2 fails here, field 1's item is already in
                                        // giftItems. giftNominee is not called, and the list is
                                        // cleared at the start of the next attempt.
                                        if(mNom2GiftPoint>0 && mNom2GiftPoint<101){
                                            if(isEvenNumber(String.valueOf(mNom2GiftPoint))) {
                                                GiftItemCommand giftItem1 = new GiftItemCommand();
                                                giftItem1.setGiftReceiver(mTVNomUsr2.getText().toString());
                                                giftItem1.setGiftSender(TouchDoxApplication.getmUserName());
                                                giftItem1.setGiftPoint(mNom2GiftPoint);
                                                giftItems.add(giftItem1);
                                                // Trace for 20, 40, 61: fields 1 and 2 pass and are
                                                // added, then 61 is in range but odd, so
                                                // even_num_value is shown and nothing is sent.
                                                if(mNom3GiftPoint>0 && mNom3GiftPoint<101){
                                                    if(isEvenNumber(String.valueOf(mNom3GiftPoint))) {
                                                        GiftItemCommand giftItem2 = new GiftItemCommand();
                                                        giftItem2.setGiftReceiver(mTVNomUsr3.getText().toString());
                                                        giftItem2.setGiftSender(TouchDoxApplication.getmUserName());
                                                        giftItem2.setGiftPoint(mNom3GiftPoint);
                                                        giftItems.add(giftItem2);
                                                        // All three items are in place, in row order, when
                                                        // the request starts.
                                                        giftNominee();
                                                    }
                                                    else{
                                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                                .setAction("Action", null);
                                                        snackbar.getView().setBackgroundColor(Color.RED);
                                                        snackbar.show();
                                                    }

                                                }
                                                else{
                                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null);
                                                    snackbar.getView().setBackgroundColor(Color.RED);
                                                    snackbar.show();
                                                }

                                            }
                                            else{
                                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                        .setAction("Action", null);
                                                snackbar.getView().setBackgroundColor(Color.RED);
                                                snackbar.show();
                                            }

                                        }
                                        else{
                                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null);
                                            snackbar.getView().setBackgroundColor(Color.RED);
                                            snackbar.show();
                                        }
                                    }
                                    else{
                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                .setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                }
                                else{
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }


                            }
                            else{
                                // Field 3 is empty, so two items are sent, for the nominees in
                                // rows 1 and 2. For example, 10 and 100 both pass.
                                if(mNom1GiftPoint>0 && mNom1GiftPoint<101){
                                    if(isEvenNumber(String.valueOf(mNom1GiftPoint))) {
                                        GiftItemCommand giftItem = new GiftItemCommand();
                                        giftItem.setGiftReceiver(mTVNomUsr1.getText().toString());
                                        giftItem.setGiftSender(TouchDoxApplication.getmUserName());
                                        giftItem.setGiftPoint(mNom1GiftPoint);
                                        giftItems.add(giftItem);
                                        if(mNom2GiftPoint>0 && mNom2GiftPoint<101){
                                            if(isEvenNumber(String.valueOf(mNom2GiftPoint))) {
                                                GiftItemCommand giftItem1 = new GiftItemCommand();
                                                giftItem1.setGiftReceiver(mTVNomUsr2.getText().toString());
                                                giftItem1.setGiftSender(TouchDoxApplication.getmUserName());
                                                giftItem1.setGiftPoint(mNom2GiftPoint);
                                                giftItems.add(giftItem1);
                                                giftNominee();
                                            }
                                            else{
                                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                        .setAction("Action", null);
                                                snackbar.getView().setBackgroundColor(Color.RED);
                                                snackbar.show();
                                            }

                                        }
                                        else{
                                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null);
                                            snackbar.getView().setBackgroundColor(Color.RED);
                                            snackbar.show();
                                        }
                                    }
                                    else{
                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                .setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                }
                                else{
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }
                            }

                        }
                        else{
                            if(!mETNom3Gift.getText().toString().isEmpty()){
                                // Fields 1 and 3 are filled and field 2 is empty. Two items go
                                // out, for rows 1 and 3, and row 2 gets no item.
                                mNom3GiftPoint = Long.valueOf(mETNom3Gift.getText().toString());
                                if(mNom1GiftPoint>0 && mNom1GiftPoint<101){
                                    if(isEvenNumber(String.valueOf(mNom1GiftPoint))) {
                                        GiftItemCommand giftItem = new GiftItemCommand();
                                        giftItem.setGiftReceiver(mTVNomUsr1.getText().toString());
                                        giftItem.setGiftSender(TouchDoxApplication.getmUserName());
                                        giftItem.setGiftPoint(mNom1GiftPoint);
                                        giftItems.add(giftItem);
                                        if(mNom3GiftPoint>0 && mNom3GiftPoint<101){
                                            if(isEvenNumber(String.valueOf(mNom3GiftPoint))) {
                                                GiftItemCommand giftItem1 = new GiftItemCommand();
                                                giftItem1.setGiftReceiver(mTVNomUsr3.getText().toString());
                                                giftItem1.setGiftSender(TouchDoxApplication.getmUserName());
                                                giftItem1.setGiftPoint(mNom3GiftPoint);
                                                giftItems.add(giftItem1);
                                                giftNominee();
                                            }
                                            else{
                                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                        .setAction("Action", null);
                                                snackbar.getView().setBackgroundColor(Color.RED);
                                                snackbar.show();
                                            }

                                        }
                                        else{
                                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null);
                                            snackbar.getView().setBackgroundColor(Color.RED);
                                            snackbar.show();
                                        }
                                    }
                                    else{
                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                .setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                }
                                else{
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }
                            }
                        }
                    }
                }
                else{
                    if(mETNom2Gift.getText().toString().isEmpty() && mETNom3Gift.getText().toString().isEmpty()){
                        if(mNom1GiftPoint>0 && mNom1GiftPoint<101){
                            if(isEvenNumber(String.valueOf(mNom1GiftPoint))) {
                                GiftItemCommand giftItem = new GiftItemCommand();
                                giftItem.setGiftReceiver(mTVNomUsr1.getText().toString());
                                giftItem.setGiftSender(TouchDoxApplication.getmUserName());
                                giftItem.setGiftPoint(mNom1GiftPoint);
                                giftItems.add(giftItem);
                                giftNominee();
                            }
                            else{
                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null);
                                snackbar.getView().setBackgroundColor(Color.RED);
                                snackbar.show();
                            }
                        }
                        else{
                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    }
                    else{
                        // From here field 1 is empty. The checks cover only fields 2 and 3, and
                        // mNom1GiftPoint is not parsed on this path.
                        if(!mETNom2Gift.getText().toString().isEmpty()){
                            mNom2GiftPoint = Long.valueOf(mETNom2Gift.getText().toString());
                            if(!mETNom3Gift.getText().toString().isEmpty()){
                                mNom3GiftPoint = Long.valueOf(mETNom3Gift.getText().toString());
                                // Fields 2 and 3 are both filled and are checked in the same
                                // order, row 2 then row 3, each item added after its own checks
                                // pass.
                                if(mNom2GiftPoint>0 && mNom2GiftPoint<101){
                                    if(isEvenNumber(String.valueOf(mNom2GiftPoint))) {
                                        GiftItemCommand giftItem1 = new GiftItemCommand();
                                        giftItem1.setGiftReceiver(mTVNomUsr2.getText().toString());
                                        giftItem1.setGiftSender(TouchDoxApplication.getmUserName());
                                        giftItem1.setGiftPoint(mNom2GiftPoint);
                                        giftItems.add(giftItem1);
                                        if(mNom3GiftPoint>0 && mNom3GiftPoint<101){
                                            if(isEvenNumber(String.valueOf(mNom3GiftPoint))) {
                                                GiftItemCommand giftItem2 = new GiftItemCommand();
                                                giftItem2.setGiftReceiver(mTVNomUsr3.getText().toString());
                                                giftItem2.setGiftSender(TouchDoxApplication.getmUserName());
                                                giftItem2.setGiftPoint(mNom3GiftPoint);
                                                giftItems.add(giftItem2);
                                                giftNominee();
                                            }
                                            else{
                                                final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                        .setAction("Action", null);
                                                snackbar.getView().setBackgroundColor(Color.RED);
                                                snackbar.show();
                                            }

                                        }
                                        else{
                                            final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null);
                                            snackbar.getView().setBackgroundColor(Color.RED);
                                            snackbar.show();
                                        }
                                    }
                                    else{
                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                .setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                }
                                else{
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }

                            }
                            else{
                                // Only field 2 is filled, so one item is sent for the nominee in
                                // row 2.
                                if(mNom2GiftPoint>0 && mNom2GiftPoint<101){
                                    if(isEvenNumber(String.valueOf(mNom2GiftPoint))) {
                                        GiftItemCommand giftItem1 = new GiftItemCommand();
                                        giftItem1.setGiftReceiver(mTVNomUsr2.getText().toString());
                                        giftItem1.setGiftSender(TouchDoxApplication.getmUserName());
                                        giftItem1.setGiftPoint(mNom2GiftPoint);
                                        giftItems.add(giftItem1);
                                        giftNominee();
                                    }
                                    else{
                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                .setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                }
                                else{
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }

                            }

                        }
                        else{
                            // Only field 3 is filled. For example, "", "", "50" gives 50, which is
                            // in range and even, so one item goes to row 3.
                            if(!mETNom3Gift.getText().toString().isEmpty()){
                                mNom3GiftPoint = Long.valueOf(mETNom3Gift.getText().toString());
                                if(mNom3GiftPoint>0 && mNom3GiftPoint<101){
                                    if(isEvenNumber(String.valueOf(mNom3GiftPoint))) {
                                        GiftItemCommand giftItem2 = new GiftItemCommand();
                                        giftItem2.setGiftReceiver(mTVNomUsr3.getText().toString());
                                        giftItem2.setGiftSender(TouchDoxApplication.getmUserName());
                                        giftItem2.setGiftPoint(mNom3GiftPoint);
                                        giftItems.add(giftItem2);
                                        giftNominee();
                                    }
                                    else{
                                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.even_num_value), Snackbar.LENGTH_LONG)
                                                .setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }

                                }
                                else{
                                    final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.enter_value_range), Snackbar.LENGTH_LONG)
                                            .setAction("Action", null);
                                    snackbar.getView().setBackgroundColor(Color.RED);
                                    snackbar.show();
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Sends every collected gift in one request. The items are put into a new GiftListItems and
     * wrapped with the user name in RequestSaveGiftItemCommand. That wrapper is handed to
     * createService, so responsesavegiftinfo itself takes no arguments. The outcome comes back as
     * a status code inside the response body.
     */
    private void giftNominee() {
        GiftListItems giftListItems = new GiftListItems();
        // The items are added to the list that the new wrapper returns, instead of passing
        // giftItems itself to the request.
        giftListItems.getGiftItems().addAll(giftItems);

        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestSaveGiftItemCommand(
                        TouchDoxApplication.getmUserName(),giftListItems));
        Call<ResponsePromoData> call = apiService.responsesavegiftinfo();
        call.enqueue(new Callback<ResponsePromoData>() {
            @Override
            public void onResponse(Call<ResponsePromoData> call, Response<ResponsePromoData> response) {
                // A response that is not successful shows no message, and the typed values stay in
                // the fields.
                if (response.isSuccessful()) {
                    ResponsePromoData promoData = response.body();
                    PromoStaticDto staticDto = promoData.getResponse();
                    // 2000 means the gifts were saved, 5012 means the server rejected them
                    if (staticDto.getStatus() == 2000L) {
                        // On success each input is emptied so the same amounts are not
                        // resubmitted. The fetch that follows reloads the balance and the gifted
                        // totals.
                        if(mETNom1Gift!=null)
                            mETNom1Gift.setText("");
                        if(mETNom2Gift!=null)
                            mETNom2Gift.setText("");
                        if(mETNom3Gift!=null)
                            mETNom3Gift.setText("");

                        fetchUserGiftDto();
                    } else if (staticDto.getStatus() == 5012L) {
                        // Any status other than these two codes is ignored without a message.
                        final Snackbar snackbar = Snackbar.make(mLoginFormView, GiftedToNominee.this.getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snackbar.getView().setBackgroundColor(Color.RED);
                        snackbar.show();

                    }
                }
            }

            // Network failures are dropped silently, and the inputs keep their values so the user
            // can press save again.
            @Override
            public void onFailure(Call<ResponsePromoData> call, Throwable t) {

            }
        });
    }

    /**
     * After each edit to field 3, a non-empty value is parsed and anything outside 1 to 100 shows
     * the enter_value_less_than_100 warning. These are the same bounds as processGiftToNominee's
     * range test. The warning only informs: it neither changes the text nor blocks a save.
     */
    private final TextWatcher mETNom3GiftWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(!mETNom3Gift.getText().toString().isEmpty()){
                // Example: typing "1", "0", "5" shows nothing after "1" or "10" and warns after
                // "105". Typing "0" warns at once, because 0 is not above zero.
                Long  gift_point= Long.valueOf(mETNom3Gift.getText().toString());
                if(gift_point<=0 || gift_point>=101){
                    final Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.enter_value_less_than_100), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        }

        // The other two callbacks are required by the TextWatcher interface and do nothing here.
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    /**
     * Same per-edit range warning as above, applied to field 2 and reading that field's own text.
     */
    private final TextWatcher mETNom2GiftWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(!mETNom2Gift.getText().toString().isEmpty()){
                Long  gift_point= Long.valueOf(mETNom2Gift.getText().toString());
                if(gift_point<=0 || gift_point>=101){
                    final Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.enter_value_less_than_100), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };


    /**
     * Same per-edit range warning, applied to field 1. For example, "100" passes silently and
     * "101" warns.
     */
    private final TextWatcher mETNom1GiftWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(!mETNom1Gift.getText().toString().isEmpty()){
                Long  gift_point= Long.valueOf(mETNom1Gift.getText().toString());
                if(gift_point<=0 || gift_point>=101){
                    final Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.enter_value_less_than_100), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

}
