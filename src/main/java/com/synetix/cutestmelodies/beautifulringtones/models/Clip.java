/*
 * Holds the data for one clip: a numeric id, a title and a resource id string, a second
 * title-and-url pair, an icon resource int, a PlayClip with its display styling, and a server
 * flag. Each constructor fills a different subset of these fields, and the rest are set later
 * through setters. Two accessor pairs read the same fields: getTitle and getM_title both return
 * m_title, and getResourceId and getM_resourceId both return m_resourceId.
 */
package com.synetix.cutestmelodies.beautifulringtones.models;

import android.content.Context;

import java.io.Serializable;

public class Clip implements Serializable {
    private int id;
    private String m_title;
    private String m_resourceId;
    /**
     * titre and url are never set by a constructor, so they stay null until setTitre or setUrl is
     * called.
     */
    private String titre;
    private String url;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int icon;
    public PlayClip pc ;

    private boolean server ;

    /**
     * Only this constructor and the no-arg one set both id and pc.
     */
    public Clip(int id, String title, String resourceId, int icon, PlayClip pc , boolean server) {
        this.id = id;
        this.icon = icon;
        m_title = title;
        m_resourceId = resourceId;
        this.pc = pc;
        this.server = server ;
    }

    /**
     * id is left at 0 and pc at null, so a caller that needs the styling must call setPc before
     * getPc.
     */
    public Clip(String title, String resourceId, int icon, boolean server) {
        this.icon = icon;
        m_title = title;
        m_resourceId = resourceId;
        this.server = server ;
    }

    /**
     * pc gets PlayClip's no-arg defaults rather than null, so getPc is usable straight away.
     */
    public Clip() {
        this.id = 0;
        this.icon = 0;
        m_title = "";
        m_resourceId = "" ;
        this.server = false ;
        this.pc = new PlayClip() ;
    }

    public String getResourceId(){
        return this.m_resourceId ;
    }

    public String getTitle(){
        return this.m_title ;
    }

    public int getIcon(){
        return this.icon ;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getM_title() {
        return m_title;
    }

    public void setM_title(String m_title) {
        this.m_title = m_title;
    }

    public String getM_resourceId() {
        return m_resourceId;
    }

    public void setM_resourceId(String m_resourceId) {
        this.m_resourceId = m_resourceId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public PlayClip getPc() {
        return pc;
    }

    public void setPc(PlayClip pc) {
        this.pc = pc;
    }

    /**
     * Uses no field of this clip: it looks up the string resource with the given id through the
     * Context, and Android throws Resources.NotFoundException if no such id exists.
     */
    public String getClip_name(Context c, int id)
    {
        return c.getResources().getString(id);
    }

    public boolean isServer() {
        return server;
    }

    public void setServer(boolean server) {
        this.server = server;
    }
}
