package com.alvovex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Lets the user pick one of six avatars. The number (1 to 6) is stored as "avatar" in the "user"
 * preferences and under users/uid/avatar, then the Dashboard opens.
 */
public class AvatarSelect extends AppCompatActivity {
    private static final String TAG = "AvatarSelect";
    private ImageView[] avatars;
    private ImageView selectedAvatar;
    private MaterialButton continueAvatar;
    private int[] plain;
    private int[] selected;
    private int avatar = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_select);
        avatars = new ImageView[]{findViewById(R.id.avatar_one), findViewById(R.id.avatar_two),
                findViewById(R.id.avatar_three), findViewById(R.id.avatar_four),
                findViewById(R.id.avatar_five), findViewById(R.id.avatar_six)};
        plain = new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four,
                R.drawable.five, R.drawable.six};
        selected = new int[]{R.drawable.one_selected, R.drawable.two_selected, R.drawable.three_selected,
                R.drawable.four_selected, R.drawable.five_selected, R.drawable.six_selected};
        selectedAvatar = findViewById(R.id.selected_avatar);
        continueAvatar = findViewById(R.id.continueAvatar);

        for (int i = 0; i < avatars.length; i++) {
            final int number = i + 1;
            avatars[i].setOnClickListener(v -> selectAvatar(number));
        }
        selectAvatar(1);

        continueAvatar.setOnClickListener(v -> {
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("avatar", avatar);
            editor.apply();
            String uid = FirebaseAuth.getInstance().getUid();
            FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("avatar").setValue(avatar);
            Log.d(TAG, "onCreate: avatar " + avatar + " saved");
            startActivity(new Intent(AvatarSelect.this, Dashboard.class));
        });
    }

    //Mark avatar number (1 to 6) as selected and show it in the preview
    private void selectAvatar(int number) {
        avatar = number;
        for (int i = 0; i < avatars.length; i++) {
            avatars[i].setImageResource(i == number - 1 ? selected[i] : plain[i]);
        }
        selectedAvatar.setImageResource(plain[number - 1]);
    }
}
