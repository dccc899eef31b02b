package com.online.messenger.scanner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.online.messenger.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Checks which packages in the fixed list are installed, on a new background thread, and hands the
 * result to the main-side handler.
 */
public class AppScanner implements ScanCallbacks{

    /**
     * Only packages listed here are ever reported, and the result keeps this array's order.
     */
    private static final String[] messengerPackages = {
            "com.google.android.apps.fireball",
            "im.allo",
            "com.google.android.apps.tachyon",    /* Google Duo */
            "om.glidetalk.glideapp",
            "com.android.mms",
            "com.android.email",
            "com.android.sms",
            "com.sec.chaton",
            "com.google.android.gm",
            "com.jb.gosms",
            "com.jb.gosms.aemoji",
            "com.jb.gosmspro.theme.go",
            "com.jb.gosms.plugin.gochat",
            "com.google.android.talk",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.google.android.apps.messaging",    /* Android messages by google*/
            "com.whatsapp",
            "com.aleskovacic.messenger",
            "org.telegram.messenger",
            "com.snapchat.android",
            "com.woow.talk",
            "com.bsb.hike",
            "com.imo.android.imoim",    /* imo message app */
            "com.kakao.talk",
            "jp.naver.line.android",
            "com.yahoo.mobile.client.android.im",
            "com.nimbuzz",
            "kik.android",
            "com.instanza.baba",
            "com.sgiggle.production",
            "com.icq.mobile.client",
            "ru.mail",
            "org.telegram.messenger.erick",
            "com.bbm",
            "com.skype.raider",    /* skype */
            "com.viber.voip",
            "com.tencent.mm",
            "com.igg.android.linkmessenger",
            "com.calea.echo",
            "org.thoughtcrime.securesms",
            "com.truecaller.messenger",
            "ironroad.vms",
            "org.telegram.plus",    /* a alternative of telegram */
            "com.xiaomi.channel",    /* mi message app */
            "org.kontalk",
            "com.gmessenger.gmessenger",
            "com.invi.android",
            "org.getgemsmessenger.app",
            "com.halici.pyramid",
            "com.smartvia.match_chn",
            "ms.blabber.messenger",
            "de.shapeservices.impluslite",
            "com.clipdis.clipdisformessenger",
            "com.vapc.squre",
            "com.upwork.android",
            "dev.de.dpag.simsme",
            "com.path.paperboy",
            "im.fsn.messenger",
            "com.ansa.messenger",    /* ansamessenger */
            "com.reelmessenger",
            "com.turkcell.bip",
            "kr.co.tictocplus",
            "com.learnanything.classmessenger",
            "com.keechat.client",    /* KeeChat */
            "com.appredeem.smugchat",
            "ch.threema.app",
            "com.invi.messenger",
            "com.viettel.mocha.app",
            "com.vipole.client",
            "com.zohib.android",
            "org.apache.android.xmpp",
            "com.me.xapp.product.xface",
            "com.hipchat",
            "com.getflow.messengeree",
            "com.fourtalk.im",
            "com.abewy.android.apps.klyph.messenger",
            "com.liquable.nemo",
            "sg.bigo",/* Bigo Chat */
            "lifeisbetteron.com",
            "com.jott.android.jottmessenger",    /*jot messanger */
            "com.unearby.sayhi",
            "com.myyearbook.m",
            "com.jnj.mocospace.android",
            "net.lovoo.android",
            "com.badoo.mobile",
            "com.voyager.babble",
            "im.dasher",
            "com.gowiper.android",
            "com.moez.QKSMS",
            "com.hejjo.app",
            "com.omtech.uandme",
            "com.cyberlink.U",
            "ru.st1ng.vk",
            "com.chikka.gero",
            "com.textmeinc.textme",
            "free.text.sms",
            "com.mplusapp",
            "com.palringo.android",
            "co.inbox.messenger",
            "com.glidetalk.glideapp",
            "com.rounds.android",
            "com.catfiz",
            "air.com.bilye.b_messenger_lite",
            "com.voxofon",
            "com.oovoo",
            "com.tuenti.messenger",
            "com.litebig.messenger",
            "mic.messenger.im",
            "com.rokoroku.lolmessengerv2",
            "com.azarlive.android",
            "com.beetalk",
            "com.minus.android",
            "com.chopchat.mobile",
            "com.tencent.mobileqqi",
            "com.alibaba.android.rimet",
            "com.hellochat.android",
            "com.tencent.tim",
    };

    /**
     * A missing package throws NameNotFoundException, which is caught, and the method then returns
     * false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Must be created on a thread with a Looper, normally the main thread, because the no-argument
     * Handler constructor throws otherwise. Results are posted to that thread.
     */
    private Handler mainHandler = new Handler();

    public void scan(Context context, final ResultCallback callback) {
        // A weak reference keeps the worker thread from holding the context alive while it scans.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is filled entirely on the worker and only handed over after the loop,
                // so the callback never sees a partly filled list.
                final LinkedList<AppInfo> installedApps = new LinkedList<>();
                for (String packageName : messengerPackages) {
                    // A context collected mid-scan leaves no one to report to.
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }
                    if (isInstalled(context, packageName)) {
                        installedApps.add(AppInfo.fromPackageName(context, packageName));
                    }
                }
                // The callback runs on mainHandler's thread, not on the worker.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(installedApps);
                    }
                });
            }
        });
        task.start();
    }


}
