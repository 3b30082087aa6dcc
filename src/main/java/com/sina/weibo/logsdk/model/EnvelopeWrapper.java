/*
 * Serializes a batch of LogEnvelope objects as one JSON array: write opens the array, has each
 * envelope write itself into the same writer, then ends the array and closes the writer. toString
 * runs write against an in-memory StringWriter to get the text.
 */
package com.sina.weibo.logsdk.model;

import com.sina.weibo.logsdk.utils.JsonWriter;
import com.sina.weibo.logsdk.utils.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 这个类是对LogEnvelope的具体格式包装
 */
public class EnvelopeWrapper implements JsonWritable {

    /**
     * Public and mutable, so it can be replaced or set to null; writeEnvelopes checks for null and
     * empty before iterating.
     */
    public List<LogEnvelope> envelopes = new ArrayList<LogEnvelope>();

    public void add(LogEnvelope envelope) {
        envelopes.add(envelope);
    }

    /*
     * @see JsonWritable#write(JsonWriter)
     */
    public void write(JsonWriter writer) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("writer");
        }
        try {
            writer.beginArray();
            writeEnvelopes(writer);
            writer.endArray();
        } finally {
            // Runs even when writing throws, so the writer passed in is closed after any write
            // call.
            writer.close();
        }
    }

    private void writeEnvelopes(JsonWriter writer) {
        try {
            if (envelopes != null && !envelopes.isEmpty()) {
                Iterator<LogEnvelope> i = envelopes.iterator();
                while (i.hasNext()) {
                    JsonWritable writable = i.next();
                    writable.write(writer);
                }
            }
            Logger.info("Envelope wasn't empty but failed to serialize anything, returning null");
        } catch (IOException e) {
            Logger.info("Failed to save data with exception: " + e.toString());
        }
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringWriter sw = new StringWriter();
        JsonWriter writer = new JsonWriter(sw);
        try {
            this.write(writer);
        } catch (IOException e) {
            Logger.info("EnvelopeWrapper Failed toString with exception:" + e.toString());
        }
        return sw.toString();
    }
}
