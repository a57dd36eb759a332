/*
 * Fills a profile screen with an avatar chosen by a stored number and with user fields read from
 * OfflineDBHelper, and offers a switch between the "en" and "bn" language codes. The switch starts
 * from the "My_Lang" entry in the "Settings" preferences. Toggling it applies the new locale,
 * saves the code under that same key, and restarts the host activity so the screen is rebuilt in
 * the new language.
 */
package com.alvovex.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.R;

import java.util.Locale;

public class ProfileFragmnet extends Fragment {

    private ImageView profileImage;
    private TextView profileName, age, blood, cell, email;
    private SwitchCompat languageSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_fragmnet, container, false);
        SharedPreferences sh = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key gives 0, which falls to the default case just as any number outside 1 to 6
        // does, so the first drawable is shown.
        int avatar = sh.getInt("avatar", 0);
        Log.d("avatar", avatar + "");
        profileImage = (ImageView) rootView.findViewById(R.id.imageView11);
        languageSwitch = (SwitchCompat) rootView.findViewById(R.id.language_switch);
        switch (avatar) {
            case 1:
                profileImage.setImageResource(R.drawable.one);
                break;
            case 2:
                profileImage.setImageResource(R.drawable.two);
                break;
            case 3:
                profileImage.setImageResource(R.drawable.three);
                break;
            case 4:
                profileImage.setImageResource(R.drawable.four);
                break;
            case 5:
                profileImage.setImageResource(R.drawable.five);
                break;
            case 6:
                profileImage.setImageResource(R.drawable.six);
                break;
            default:
                profileImage.setImageResource(R.drawable.one);
        }
        profileName = (TextView) rootView.findViewById(R.id.textView14);
        age = (TextView) rootView.findViewById(R.id.age);
        blood = (TextView) rootView.findViewById(R.id.blood);
        cell = (TextView) rootView.findViewById(R.id.cell);
        email = (TextView) rootView.findViewById(R.id.email);
        profileName.setText(OfflineDBHelper.getUserName(getContext()));
        // The age is turned into a string before setText because an int argument would be read as
        // a resource id.
        age.setText(String.valueOf(OfflineDBHelper.getAge(getContext())));
        blood.setText(OfflineDBHelper.getBlood(getContext()));
        cell.setText(OfflineDBHelper.getPhone(getContext()));
        String tempEmail = OfflineDBHelper.getEmail(getContext());
        // Longer addresses are cut to 12 characters plus an ellipsis, so a 16-character
        // "abcdefghijklmnop" shows as "abcdefghijkl...".
        if (tempEmail.length() > 12) {
            tempEmail = tempEmail.substring(0, 12) + "...";
        }
        email.setText(tempEmail);

        SharedPreferences prefs = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The empty default, used when no language was ever saved, leaves the switch off.
        String language = prefs.getString("My_Lang", "");
        if (language.equals("bn")) {
            // The checked state is set before the listener is attached, so restoring it does not
            // call setLocal and restart the activity.
            languageSwitch.setChecked(true);
        } else {
            languageSwitch.setChecked(false);
        }

        // Each toggle calls setLocal, which restarts the activity, so only one change takes effect
        // per screen.
        languageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setLocal("bn");
            } else {
                setLocal("en");
            }
        });


        return rootView;
    }

    /**
     * Sets the JVM default locale and the locale of the activity's base resources, saves the code,
     * then finishes the activity and starts a copy of its intent so every view is inflated again.
     */
    private void setLocal(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        // A fresh Configuration carries only the locale, and updateConfiguration applies it
        // together with the current display metrics.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("My_Lang", langCode);
        // apply updates the in-memory preferences at once and writes to disk later, so the value
        // is already saved when the restart begins.
        editor.apply();
        getActivity().finish();
        // The fragment is still attached right after finish, so getActivity and startActivity
        // still work for the relaunch.
        startActivity(new Intent(getActivity().getIntent()));
    }
}
