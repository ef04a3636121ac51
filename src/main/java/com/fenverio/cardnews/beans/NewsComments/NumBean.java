/*
 * Holds a comment-count response in which every value is a String filled by Gson. toString shows
 * only three of the sixteen fields.
 */
package com.fenverio.cardnews.beans.NewsComments;

import java.io.Serializable;

public class NumBean implements Serializable{
    // Field names match the short JSON keys of the comment-count response.
    private String a;
    /**
     * Callers that need a number must parse these strings and check for null first, since a
     * missing key leaves the field null.
     */
    private String b;
    private String bi;
    private String d;
    private String f;
    private String fi;
    private String ip;
    private String l;
    private String n;
    private String p;
    private String pi;
    private String rp;
    private String source;
    private String t;
    private String timg;
    private String u;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getBi() {
        return bi;
    }

    public String getD() {
        return d;
    }

    public String getF() {
        return f;
    }

    public String getFi() {
        return fi;
    }

    public String getIp() {
        return ip;
    }

    public String getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public String getP() {
        return p;
    }

    public String getPi() {
        return pi;
    }

    public String getRp() {
        return rp;
    }

    public String getSource() {
        return source;
    }

    public String getT() {
        return t;
    }

    public String getTimg() {
        return timg;
    }

    public String getU() {
        return u;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setBi(String bi) {
        this.bi = bi;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setFi(String fi) {
        this.fi = fi;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String toString() {
        // Joins a, f and b in that order with no separators, and a null field prints as "null".
        // For example, a="3", f="5" and b=null give "a:3f:5b:null"; the other thirteen fields are
        // left out.
        return "a:"+getA()+"f:"+getF()+"b:"+getB();
    }
}
