package app.ads.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.photo.video.recovery.music.recover.R;
import com.briritec.photorecovery.BaseApplication;

import d.c.b.b.a.n;
import d.c.b.b.g.a.dd;
import d.c.b.b.g.a.hg;
import d.c.b.b.g.a.i5;
import d.c.b.b.g.a.kt2;
import d.c.b.b.g.a.l1;
import d.c.b.b.g.a.ls2;
import d.c.b.b.g.a.nt2;
import d.c.b.b.g.a.p;
import d.c.b.b.g.a.pt2;
import d.c.b.b.g.a.ss2;
import d.c.b.b.g.a.t;
import d.c.b.b.g.a.x1;
import d.c.b.b.g.a.y1;

public class AdHostActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;

    public d.c.b.b.a.h_2 bannerAd;
    public d.c.b.b.a.y.a interstitialAd;
    public LinearLayout adContainer;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            l1 adViewCore = bannerAd.a_4;
            try {
                t remoteAd = adViewCore.i;
                if (remoteAd != null) {
                    remoteAd.g();
                }
            } catch (RemoteException e) {
                d.c.b.b.b.a.s3("#007 Could not call remote method.", e);
            }
        }
        BaseApplication.isActive = true;

    }


    @Override
    public void onPause() {
        if (bannerAd != null) {
            l1 adViewCore = bannerAd.a_4;
            try {
                t remoteAd = adViewCore.i;
                if (remoteAd != null) {
                    remoteAd.d();
                }
            } catch (RemoteException e) {
                d.c.b.b.b.a.s3("#007 Could not call remote method.", e);
            }
        }
        interstitialAd = null;
        BaseApplication.isActive = false;
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            l1 adViewCore = bannerAd.a_4;
            try {
                t remoteAd = adViewCore.i;
                if (remoteAd != null) {
                    remoteAd.b();
                }
            } catch (RemoteException e) {
                d.c.b.b.b.a.s3("#007 Could not call remote method.", e);
            }
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
        interstitialAd = null;
    }

    public void openStoreListing(String applicationPackage) {
        try {
            String packageUrl = "market://details?id=" + applicationPackage;
            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            storeIntent.setData(Uri.parse(packageUrl));
            startActivity(storeIntent);
        } catch (Exception e) {
            String webUrl = "https://play.google.com/store/apps/details?id=" + applicationPackage;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(webUrl));
            startActivity(intent);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }

    }

    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public d.c.b.b.a.e_2 createAdRequest() {
        d.c.b.b.a.e_2.a adRequestBuilder = new d.c.b.b.a.e_2.a();
        d.c.b.b.a.e_2 adRequest = new d.c.b.b.a.e_2(adRequestBuilder);
        return adRequest;
    }

    public void loadBannerAd(int resId) {
        adContainer = (LinearLayout) findViewById(resId);
        adContainer.setVisibility(View.GONE);
        bannerAd = new d.c.b.b.a.h_2(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = widthPixels;
        int screenWidth = (int) (adWidthPixels / density);
        // anchored adaptive banner size for the current orientation
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics displayMetrics;
        Configuration configuration;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            screenHeight = Math.round((orientation == orientation ? displayMetrics.heightPixels : displayMetrics.widthPixels)
                    / displayMetrics.density);
        } else {
            screenHeight = -1;
        }
        d.c.b.b.a.f_2 adSize;
        if (screenHeight == -1) {
            adSize = d.c.b.b.a.f_2.q;
        } else {
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int adHeight;
            if (screenWidth > 655) {
                adHeight = Math.round((screenWidth / 728.0F) * 90.0F);
            } else if (screenWidth > 632) {
                adHeight = 81;
            } else if (screenWidth > 526) {
                adHeight = Math.round((screenWidth / 468.0F) * 60.0F);
            } else if (screenWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round((screenWidth / 320.0F) * 50.0F);
            }
            int boundedHeight = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new d.c.b.b.a.f_2(screenWidth, boundedHeight);
        }
        adSize.d_5 = true;
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId(getResources().getString(R.string.ad_banner));
        bannerAd.setAdListener(new BannerAdListener(this));
        bannerAd.a(createAdRequest());
        adContainer.addView(bannerAd);
    }

    public void loadInterstitialAd() {
        d.c.b.b.a.y.a.a(this, getResources().getString(R.string.ad_interstitial), createAdRequest(), new LoadCallback(this));
    }

    public void loadNativeAd(final int layoutType, final int nativeContainerId) {
        String adUnitId = getResources().getString(R.string.ad_native_ad_advanced);
        n.i(this, "context cannot be null");
        nt2 clientFactory = pt2.j.b;
        dd adapterCreator = new dd();
        p builder = (p) new kt2(clientFactory, this, adUnitId, adapterCreator).d(this, false);
        d.c.b.b.a.a0.b.c_2 nativeAdListener = new d.c.b.b.a.a0.b.c_2() {};
        try {
            builder.Y2(new hg(nativeAdListener));
        } catch (RemoteException e) {
            d.c.b.b.b.a.k3("Failed to add google native ad listener", e);
        }
        d.c.b.b.a.c_2 adListener = new d.c.b.b.a.c_2() {
            @Override
            public void c(d.c.b.b.a.l errorCode) {
                errorCode.toString();
            }
        };
        try {
            builder.G1(new ls2(adListener));
        } catch (RemoteException e) {
            d.c.b.b.b.a.k3("Failed to set AdListener.", e);
        }
        try {
            builder.A3(new i5(4, false, -1, false, 1, null, false, 0));
        } catch (RemoteException e) {
            d.c.b.b.b.a.k3("Failed to specify native ad options", e);
        }
        d.c.b.b.a.d_2 adLoader;
        try {
            adLoader = new d.c.b.b.a.d_2(this, builder.c(), ss2.a);
        } catch (RemoteException e) {
            d.c.b.b.b.a.W2("Failed to build AdLoader.", e);
            // fall back to a loader without a remote backend
            y1 emptyLoader = new y1();
            adLoader = new d.c.b.b.a.d_2(this, new x1(emptyLoader), ss2.a);
        }
        adLoader.a(createAdRequest());
    }

    public void onInterstitialLoaded() {
    }

    public void onAdDismissed() {
    }

    protected static class LoadCallback extends d.c.b.b.a.y.b {

        final AdHostActivity activity;

        LoadCallback(AdHostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(@NonNull d.c.b.b.a.l loadAdError) {
            activity.interstitialAd = null;
        }

        @Override
        public void b(@NonNull Object obj) {
            d.c.b.b.a.y.a ad = (d.c.b.b.a.y.a) obj;
            activity.interstitialAd = ad;
            activity.onInterstitialLoaded();
            activity.interstitialAd.b(new AdCallbackAdapter(this));
        }

    }

    public void showInterstitialAd() {
        try {
            if (interstitialAd != null) {
                interstitialAd.d(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
