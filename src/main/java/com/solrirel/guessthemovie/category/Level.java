/*
 * Serializable data holder for one level: id, display name, sort position, lock state with an
 * unlock offset, and answered versus total logo counts. It has only getters and setters and no
 * logic.
 */
package com.solrirel.guessthemovie.category;

import java.io.Serializable;

/**
 * Implementing Serializable lets a Level be put into an Intent extra or a Bundle, which requires
 * every field to stay serializable.
 */
public class Level implements Serializable
{
    
    /**
     * Nothing here keeps answeredLogos at or below totalLogos; the two are set independently.
     */
    private int answeredLogos;
    private int totalLogos;
    private Integer id;
    /**
     * A new Level starts locked with an unlock offset of 0 and a null name. id stays null until
     * setId is called, because it is an Integer and not an int.
     */
    private boolean isLocked = true;
    private Integer unlockOffset = 0;
    private String name = null;
    private int nSortOrder;
    public Integer getId()
    {
        return id;
    }
    
    public void setId(Integer id)
    {
        this.id = id;
    }
    
    public boolean isLocked()
    {
        return isLocked;
    }
    
    public void setLocked(boolean isLocked)
    {
        this.isLocked = isLocked;
    }
    
    public Integer getUnlockOffset()
    {
        return unlockOffset;
    }
    
    public void setUnlockOffset(Integer unlockOffset)
    {
        this.unlockOffset = unlockOffset;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    public int getnSortOrder()
    {
        return nSortOrder;
    }

    public void setnSortOrder(int nSortOrder)
    {
        this.nSortOrder = nSortOrder;
    }

    public int getAnsweredLogos()
    {
        return answeredLogos;
    }

    public void setAnsweredLogos(int answeredLogos)
    {
        this.answeredLogos = answeredLogos;
    }

    public int getTotalLogos()
    {
        return totalLogos;
    }

    public void setTotalLogos(int totalLogos)
    {
        this.totalLogos = totalLogos;
    }
    
    
}
