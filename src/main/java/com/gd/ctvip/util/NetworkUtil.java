/*
 * Handles the app's HTTP and XML plumbing: a connectivity check, plain GET and image fetches, and
 * an XML POST to a gateway address. The buildXml overloads write a request as a Business root
 * holding a SourceInfo block and a SendData block, taking entries in map iteration order. Two of
 * those overloads also insert a RecordSets list built from cart items or from one gift. buildXml
 * declares GBK and postXml sends and decodes GBK. The class keeps no fields; each call creates its
 * own client, serializer or connection.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Xml;

import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.Gift;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlSerializer;

public class NetworkUtil {
	/**
	 * check the network
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getNetworkState(Context context) {
		// Stays false unless an active network exists and reports itself available; with no active
		// network, getActiveNetworkInfo gives null.
		boolean connect = false;

		// context must be non-null because getSystemService is called on it directly.
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.isAvailable()) {
				connect = true;
			}
		}

		return connect;
	}
	/**
	 * connect to server side get String
	 * 
	 * @param urlStr
	 * @return
	 */
	public static String getContent(String urlStr) throws Exception {
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		//设置连接超时和 Socket 超时
		HttpParams params = client.getParams();
		// Unlike postXml, failures here are not caught: a timeout or any other exception reaches
		// the caller through the throws clause.
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 2000);
		// urlStr is not fetched directly; whatever Constant.url returns for it is the address
		// requested.
		HttpGet get = new HttpGet(Constant.url(urlStr));
		HttpResponse response = client.execute(get);
		HttpEntity entity = response.getEntity();
		// A response with no entity yields an empty string.
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing newline; e.g. a body "a\r\nb"
				// comes back as "a\nb\n".
				sb.append(line + "\n");
			}
			reader.close();
		}
		return sb.toString();
	}
	/**
	 * post XML to server side and get the XML response
	 * 
	 * @param xmlString
	 * @return
	 */
	public static String postXml(String xmlString) {
    	// The posted URL is whatever Constant.url returns for the gateway address.
    	String url_str = Constant.url("http://203.0.113.10:8080/gateway");
        HttpParams httpParameters = new BasicHttpParams();
	    // Set the timeout in milliseconds until a connection is established.
	    int timeoutConnection = 10000;
	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    // Set the default socket timeout (SO_TIMEOUT)
	    // in milliseconds which is the timeout for waiting for data.
	    int timeoutSocket = 20000;
	    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(url_str);
		String response = null;
		try {
			// The body is encoded as GBK, matching the encoding that buildXml declares in
			// startDocument.
			StringEntity reqEntity = new StringEntity(xmlString,"GBK");
			httppost.setEntity(reqEntity);
			HttpResponse httpResponse = httpclient.execute(httppost);
			// Only status 200 reads the body; any other status leaves response null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(),"GBK");
			}
		} catch (Exception e) {
			// Any failure, including a timeout after 10 s to connect or 20 s waiting for data, is
			// printed and leaves response null rather than being thrown.
			e.printStackTrace();
		}
		// A null or blank reply is only logged and still returned to the caller.
		if (T.isBlank(response)) {
			Log.d("CTVIP_NETWORK", "response is null");
		}
		return response;
	}
	
    /**
     * A null map omits its whole block, and an empty map writes an empty block. Element order
     * follows each map's iteration order, so the LinkedHashMap callers fix the order of the XML.
     */
    public static String buildXml(Map<String,String> sourceInfo, Map<String,String> sendData) {  
        // 由android.util.Xml创建一个XmlSerializer实例  
        XmlSerializer serializer = Xml.newSerializer();  
        StringWriter sw = new StringWriter();  
        try {  
            // 设置输出到StringWriter中    
            serializer.setOutput(sw);  
            // 开始XML文档    
            serializer.startDocument("GBK",true);  
            serializer.startTag("","Business");  
            if(sourceInfo!=null){ 
            	Iterator<String> it = sourceInfo.keySet().iterator();
            	serializer.startTag("", "SourceInfo");
            	while(it.hasNext()){
            		String key = it.next(); 
            		serializer.startTag("", key);
                    serializer.text(sourceInfo.get(key));
                    serializer.endTag("", key);
            	}
            	 serializer.endTag("", "SourceInfo");
            }
            if(sendData!=null){
            	 serializer.startTag("", "SendData");
            	 Iterator<String> it = sendData.keySet().iterator();
                 while(it.hasNext()){
                 	String key = it.next(); 
                 	serializer.startTag("", key);
                 	serializer.text(sendData.get(key));
                 	serializer.endTag("", key); 
                 }
                 serializer.endTag("", "SendData");
            } 
            serializer.endTag("","Business");  
            // 结束XML文档    
            serializer.endDocument();  
        } catch (Exception e) {  
        	// Errors are printed, not thrown, and the method returns whatever text the writer
        	// holds at that point.
        	e.printStackTrace();
        }  
        return sw.toString();  
    }  
    /**
     * Same layout as the two-map overload, except that a SendData key equal to RecordSets,
     * ignoring case, is replaced by the cart items; the map's value for that key is never written.
     */
    public static String buildXml(Map<String,String> sourceInfo, Map<String,String> sendData,ArrayList<CartItem> cartItemList) {  
        // 由android.util.Xml创建一个XmlSerializer实例  
        XmlSerializer serializer = Xml.newSerializer();  
        StringWriter sw = new StringWriter();  
        try {  
            // 设置输出到StringWriter中    
            serializer.setOutput(sw);  
            // 开始XML文档    
            serializer.startDocument("GBK",true);  
            serializer.startTag("","Business");  
            if(sourceInfo!=null){ 
            	Iterator<String> it = sourceInfo.keySet().iterator();
            	serializer.startTag("", "SourceInfo");
            	while(it.hasNext()){
            		String key = it.next(); 
            		serializer.startTag("", key);
                    serializer.text(sourceInfo.get(key));
                    serializer.endTag("", key);
            	}
            	 serializer.endTag("", "SourceInfo");
            }
            if(sendData!=null){
            	 serializer.startTag("", "SendData");
            	 Iterator<String> it = sendData.keySet().iterator();
                 while(it.hasNext()){
                 	String key = it.next(); 
                 	if(key.equalsIgnoreCase("RecordSets")){
                 		// A null or empty cart writes no RecordSets element; a non-empty cart
                 		// whose items all fail the filter writes an empty one.
                 		if(cartItemList!=null&&cartItemList.size()>0){
                 			serializer.startTag("", "RecordSets"); 
                     		for(CartItem ci:cartItemList){
                     			// Only selected items with a gift id and a positive count are
                     			// sent; e.g. (selected, "A", 2) and (unselected, "B", 1) give one
                     			// RecordSet with ProductId A and ExpCount 2.
                     			if(ci.isSelected()&&ci.getGiftId()!=null&&ci.getNum()>0){
                     				serializer.startTag("", "RecordSet"); 
                     				serializer.startTag("", "ProductId");
                     				serializer.text(ci.getGiftId());
                     				serializer.endTag("", "ProductId"); 
                     				serializer.startTag("", "ExpCount");
                     				serializer.text(String.valueOf(ci.getNum()));
                     				serializer.endTag("", "ExpCount"); 
                     				serializer.endTag("", "RecordSet"); 
                     			}
                     		} 
                         	serializer.endTag("", "RecordSets"); 
                 		}
                     }else{
                    	 serializer.startTag("", key);
                     	 serializer.text(sendData.get(key));
                     	 serializer.endTag("", key);
                     } 
                 }
                 serializer.endTag("", "SendData");
            } 
            serializer.endTag("","Business");  
            // 结束XML文档    
            serializer.endDocument();  
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
        return sw.toString();  
    } 
    /**
     * Like the cart overload, but the RecordSets key becomes exactly one RecordSet holding the
     * gift's product id and giftNum as given, with no check on giftNum. A null gift drops the
     * element.
     */
    public static String buildXml(Map<String,String> sourceInfo, Map<String,String> sendData,Gift gift,int giftNum) {  
        // 由android.util.Xml创建一个XmlSerializer实例  
        XmlSerializer serializer = Xml.newSerializer();  
        StringWriter sw = new StringWriter();  
        try {  
            // 设置输出到StringWriter中    
            serializer.setOutput(sw);  
            // 开始XML文档    
            serializer.startDocument("GBK",true);  
            serializer.startTag("","Business");  
            if(sourceInfo!=null){ 
            	Iterator<String> it = sourceInfo.keySet().iterator();
            	serializer.startTag("", "SourceInfo");
            	while(it.hasNext()){
            		String key = it.next(); 
            		serializer.startTag("", key);
                    serializer.text(sourceInfo.get(key));
                    serializer.endTag("", key);
            	}
            	 serializer.endTag("", "SourceInfo");
            }
            if(sendData!=null){
            	 serializer.startTag("", "SendData");
            	 Iterator<String> it = sendData.keySet().iterator();
                 while(it.hasNext()){
                 	String key = it.next(); 
                 	if(key.equalsIgnoreCase("RecordSets")){
                 		if(gift!=null){
                 			serializer.startTag("", "RecordSets"); 
                 			serializer.startTag("", "RecordSet"); 
                 			serializer.startTag("", "ProductId");
                 			serializer.text(gift.getProductId());
                 			serializer.endTag("", "ProductId"); 
                 			serializer.startTag("", "ExpCount");
                 			serializer.text(String.valueOf(giftNum));
                 			serializer.endTag("", "ExpCount"); 
                 			serializer.endTag("", "RecordSet"); 
                         	serializer.endTag("", "RecordSets"); 
                 		}
                     }else{
                    	 serializer.startTag("", key);
                     	 serializer.text(sendData.get(key));
                     	 serializer.endTag("", key); 
                     } 
                 }
                 serializer.endTag("", "SendData");
            } 
            serializer.endTag("","Business");  
            // 结束XML文档    
            serializer.endDocument();  
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
        return sw.toString();  
    } 
    /* 获取网络 bitmap */ 
    public static Bitmap getHttpBitmap(String url) { 
        URL myFileUrl = null;  
        Bitmap bitmap = null; 
        try { 
         // A malformed URL throws MalformedURLException, which is an IOException, so it is caught
         // and null is returned.
         myFileUrl = new URL(url); 
         HttpURLConnection conn = (HttpURLConnection) myFileUrl 
           .openConnection(); 
         // Connect timeout of 3 s and read timeout of 2 s, the same limits as getContent.
         conn.setConnectTimeout(3000); 
         conn.setReadTimeout(2000); 
         conn.setDoInput(true); 
         conn.connect(); 
         InputStream is = conn.getInputStream(); 
         // decodeStream returns null for bytes it cannot decode, so a null result covers both
         // network failure and undecodable data.
         bitmap = BitmapFactory.decodeStream(is); 
         is.close(); 
        } catch (IOException e) { 
         e.printStackTrace(); 
        } 
        return bitmap; 
    }
}
