// Stand-in for the maker's more-apps library class com.moreappslibrary.MoreappsData: a small
// working replacement that fetches an XML feed over HTTP and downloads its images.
//
// Feed format (this replacement's own):
//   <apps>
//     <app name="App name" icon="http://host/icon.png" link="market://details?id=..."
//          campaign="Campaign" longdesc="Long description" shortdesc="Short description"
//          button="Install" banner="http://host/banner.png" buttoncolor="#RRGGBB"
//          textcolor="#RRGGBB"/>
//     ...
//   </apps>
// One <app> element per app, in feed order; a missing attribute reads as "".
//
// Setting: the system property moreapps.baseurl (for example http://127.0.0.1:8123), when set,
// replaces the scheme, host and port of the feed url (path and query kept). Image urls in the
// feed are used as they are.
//
// getXMLString fetches and parses the feed on a background thread, downloads the icons (first int
// 1) and the big banners (third int 1) into getFilesDir(), then getVAlBool() turns true. A failed
// fetch leaves it false. getIcon and getBigBanner1 give the local file names, made from the image
// url: "moreapps_" + the url without its scheme, every other character than letters, digits, '.',
// '-' and '_' turned into '_'.
package com.moreappslibrary;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class MoreappsData {
    private static final String TAG = "MoreappsData";

    private final Context context;
    private volatile boolean valBool = false;
    private volatile boolean closed = false;
    private Thread worker;
    private Thread retryWorker;

    private ArrayList<String> appName = new ArrayList<>();
    private ArrayList<String> icon = new ArrayList<>();
    private ArrayList<String> appLink = new ArrayList<>();
    private ArrayList<String> campaignName = new ArrayList<>();
    private ArrayList<String> longDescription = new ArrayList<>();
    private ArrayList<String> shortDescription = new ArrayList<>();
    private ArrayList<String> buttonText = new ArrayList<>();
    private ArrayList<String> bigBanner1 = new ArrayList<>();
    private ArrayList<String> installButtonColor = new ArrayList<>();
    private ArrayList<String> installTextColor = new ArrayList<>();
    private ArrayList<String> iconUrl = new ArrayList<>();
    private ArrayList<String> bigBanner1Url = new ArrayList<>();

    public MoreappsData(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the fetch on a background thread. icons == 1 downloads the icons, banners == 1 the big
     * banners; b and d are not used.
     */
    public void getXMLString(Context context, String url, final String type, final int icons, int b,
                             final int banners, int d) {
        final String feedUrl = withBaseUrl(url);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load(feedUrl);
                    if (icons == 1) {
                        downloadAll(iconUrl, icon, true);
                    }
                    if (banners == 1) {
                        downloadAll(bigBanner1Url, bigBanner1, true);
                    }
                    if (!closed) {
                        valBool = true;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "fetch of " + type + " feed " + feedUrl + " failed", e);
                }
            }
        }, "MoreappsData-" + type);
        worker.start();
    }

    public boolean getVAlBool() {
        return valBool;
    }

    /** Downloads again, on a background thread, the missing images of that kind of feed. */
    public void DownloadImageAgain(final String type) {
        if (closed || (retryWorker != null && retryWorker.isAlive())) {
            return;
        }
        retryWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                if ("popupbanner".equals(type)) {
                    downloadAll(bigBanner1Url, bigBanner1, false);
                }
                downloadAll(iconUrl, icon, false);
            }
        }, "MoreappsData-again-" + type);
        retryWorker.start();
    }

    /** Stops the work: nothing more is downloaded and getVAlBool() does not turn true any more. */
    public void CloseParserMA() {
        closed = true;
        if (worker != null) {
            worker.interrupt();
        }
        if (retryWorker != null) {
            retryWorker.interrupt();
        }
    }

    public ArrayList<String> getAppName() {
        return appName;
    }

    public ArrayList<String> getIcon() {
        return icon;
    }

    public ArrayList<String> getAppLink() {
        return appLink;
    }

    public ArrayList<String> getCampaignName() {
        return campaignName;
    }

    public ArrayList<String> getLongDescription() {
        return longDescription;
    }

    public ArrayList<String> getShortDescription() {
        return shortDescription;
    }

    public ArrayList<String> getButtonText() {
        return buttonText;
    }

    public ArrayList<String> getBigBanner1() {
        return bigBanner1;
    }

    public ArrayList<String> getInstallButtonColor() {
        return installButtonColor;
    }

    public ArrayList<String> getInstallTextColor() {
        return installTextColor;
    }

    private static String withBaseUrl(String url) {
        String base = System.getProperty("moreapps.baseurl");
        if (base == null || base.isEmpty()) {
            return url;
        }
        try {
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            return base + new URL(url).getFile();
        } catch (IOException e) {
            return url;
        }
    }

    private static String localName(String url) {
        if (url.isEmpty()) {
            return "";
        }
        return "moreapps_" + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "")
                .replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    /** Fetches and parses the feed, then fills the lists. */
    private void load(String feedUrl) throws Exception {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> icons = new ArrayList<>();
        ArrayList<String> links = new ArrayList<>();
        ArrayList<String> campaigns = new ArrayList<>();
        ArrayList<String> longDescs = new ArrayList<>();
        ArrayList<String> shortDescs = new ArrayList<>();
        ArrayList<String> buttons = new ArrayList<>();
        ArrayList<String> banners = new ArrayList<>();
        ArrayList<String> buttonColors = new ArrayList<>();
        ArrayList<String> textColors = new ArrayList<>();
        ArrayList<String> iconUrls = new ArrayList<>();
        ArrayList<String> bannerUrls = new ArrayList<>();

        HttpURLConnection connection = open(feedUrl);
        Document document;
        try {
            InputStream in = connection.getInputStream();
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }

        NodeList apps = document.getElementsByTagName("app");
        for (int i = 0; i < apps.getLength(); i++) {
            Element app = (Element) apps.item(i);
            names.add(app.getAttribute("name"));
            iconUrls.add(app.getAttribute("icon"));
            icons.add(localName(app.getAttribute("icon")));
            links.add(app.getAttribute("link"));
            campaigns.add(app.getAttribute("campaign"));
            longDescs.add(app.getAttribute("longdesc"));
            shortDescs.add(app.getAttribute("shortdesc"));
            buttons.add(app.getAttribute("button"));
            bannerUrls.add(app.getAttribute("banner"));
            banners.add(localName(app.getAttribute("banner")));
            buttonColors.add(app.getAttribute("buttoncolor"));
            textColors.add(app.getAttribute("textcolor"));
        }

        appName = names;
        icon = icons;
        appLink = links;
        campaignName = campaigns;
        longDescription = longDescs;
        shortDescription = shortDescs;
        buttonText = buttons;
        bigBanner1 = banners;
        installButtonColor = buttonColors;
        installTextColor = textColors;
        iconUrl = iconUrls;
        bigBanner1Url = bannerUrls;
    }

    /** Downloads each url to its local name; unless always, only the files that are missing. */
    private void downloadAll(ArrayList<String> urls, ArrayList<String> names, boolean always) {
        File dir = context.getFilesDir();
        for (int i = 0; i < urls.size() && !closed; i++) {
            File file = new File(dir, names.get(i));
            if (urls.get(i).isEmpty() || (!always && file.exists())) {
                continue;
            }
            try {
                download(urls.get(i), file);
            } catch (IOException e) {
                Log.e(TAG, "download of " + urls.get(i) + " failed", e);
            }
        }
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = open(url);
        File part = File.createTempFile("moreapps", ".part", file.getParentFile());
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            part.delete();
            connection.disconnect();
        }
    }
}
