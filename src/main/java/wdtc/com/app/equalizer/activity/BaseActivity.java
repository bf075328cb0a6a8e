/*
 * Binds to the music service when the activity is created and releases that binding when it is
 * destroyed. On connection, the binder is cast to the service's binder type, stored in the static
 * EqPreferences.serviceBinder where other code reads it, and given this activity as a listener;
 * disconnection clears that static field.
 */
package wdtc.com.app.equalizer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.EqPreferences;
import unnamed.ServiceStateListener;

import wdtc.com.app.equalizer.service.MusicService;

public class BaseActivity extends AppCompatActivity implements ServiceConnection, ServiceStateListener {

    public EqPreferences.PlayerBinding playerBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is only printed, which leaves playerBinding null so onDestroy skips
            // the unbind.
            playerBinding = EqPreferences.bindToService( this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hook for subclasses, called before the service binding is released.
    public void beforeDestroy() {

    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs while the service binding is still held.
        beforeDestroy();
        if(playerBinding!=null){
            EqPreferences.unbindFromService(playerBinding);
            playerBinding = null;
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicService.MusicServiceBinder binder = (MusicService.MusicServiceBinder) service;
        EqPreferences.serviceBinder = binder;
        if( binder!= null){
            binder.addListener(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        EqPreferences.serviceBinder = null;
    }

}
