/*
 * Chooses which in-app purchase offer to present and starts InAppAdsActivity with an
 * InappAdSettings built from the parallel tables below. Every table is indexed [offer row][pack
 * column]. Row 0 is the normal offer and row 1 the discounted one, and the column is PREMIUM_PACK,
 * UNLOCKED_ALLLEVELS_PACK or HINT_PACK. showIntentAds serves two triggers: an out-of-hints cascade
 * driven by per-offer show counters in UserDetails, and a random pick for locked levels.
 * showNonIntentAds runs the same kind of cascade on a separate set of without-intent counters.
 * shouldShowInAppAdsWithoutIntent tests those same four counters, so while the last-ad flag is
 * clear it returns true exactly when that cascade would still find a step to take.
 */
package com.solrirel.guessthemovie.category;

import android.content.Context;
import android.content.Intent;

import com.solrirel.guessthemovie.InappAdSettings;
import com.solrirel.guessthemovie.billing.StoreItem;

import java.util.Random;

public class InAppAdsManager {
    /**
     * Holds the Context from the latest show call. Both show methods assign it first and then
     * build and start their Intent from it later in the same call.
     */
    private Context sContext = null;

    /**
     * The two triggers that showIntentAds accepts. OutOfHintsAds is also the type stamped on every
     * offer built by showNonIntentAds.
     */
    public static enum InappAdType {
        ShowUnLockLevelAds,
        OutOfHintsAds;
        
    }
    
    private final static int NON_INTENT_ADS_FREQUENCY = 3;
    
    /**
     * Row indices (offer type) into every table. NORMAL_PACK shares the value 0 with PREMIUM_PACK,
     * and DISCOUNT_PACK shares 1 with UNLOCKED_ALLLEVELS_PACK, but they index different dimensions
     * and must not be mixed up.
     */
    static final int NORMAL_PACK = 0;
    static final int DISCOUNT_PACK = 1;
    
    /**
     * Column indices (pack) into every table, so each inner array needs exactly three entries in
     * this order.
     */
    static final int PREMIUM_PACK = 0;//same pack for both normal and discount
    static final int UNLOCKED_ALLLEVELS_PACK = 1;
    static final int HINT_PACK = 2;
    
    /**
     * A cascade step is taken only while its counter is below its cap. With both caps at 3, and if
     * each increment adds one, a cascade gives at most twelve offers (three per step) before every
     * step is used up.
     */
    private final static int NORMAL_ADS_FREQUENCY_SHOW_ADS = 3;
    private final static int DISCOUNT_ADS_FREQUENCY_SHOW_ADS = 3;

    /**
     * Title keys for each offer. Both rows are identical, so a discounted offer carries the same
     * header key as its normal one.
     */
    private final static String[][] titleArray = {
            //normal title
            {"ads_header_premium","ads_header_unlockall" ,"ads_header_hint_pack"},
            //discounted title
            {"ads_header_premium","ads_header_unlockall" ,"ads_header_hint_pack"}
            
    };
    
    /**
     * Second dialogue line for each offer, passed to InappAdSettings as the second-to-last
     * constructor argument.
     */
    private final static String[][] secondDialogueArray =
        {
            //normal
            {"Get it now, if you want to live..",
            "... Unlock All Pack is what you seek, Kemo Sabe.",
            "We need some Hints! Do you copy ?"
            },
            //discounted 
            {"It is an offer, you can't refuse..",
                    "Your new offer, should you choose to accept it...",
                    "..And the Hints pack is like a box of chocolates."
            }
        };
    
    /**
     * Opening dialogue line for each offer, passed to InappAdSettings right after the title.
     */
    private final static String[][] firstDialogueArray = 
        {
            //normal
            {"I'm a cybernetic organism from future,come to tell you about Premium pack",
            "if you want to go to the other side of every level and come back, then..",
            "Houston, we've got some tough posters comin' up"
            },
            //discounted
            {"Consider this offer as gift, from my Family to yours",
                    "Your new offer, should you choose to accept it...",
                    "My Mama told me use hints if I got stuck."
            }
        };
    
    /**
     * Third dialogue line for each offer, which describes what the pack contains; it is the last
     * constructor argument.
     */
    private final static String[][] thirdDialogueArray =
        {
            //normal
            {"The premium pack gives you unlimted hints, an ad-free gameplay and every level unlocked [in the future too]",
            "Unlock All pack gives you 40 hints, an ad-free gameplay and unlocks every level!",
            "The Hints pack gives you 25 hints, to fly by those tough movies!"
            },
            //discounted 
            {"The Premium pack gives you unlimted hints,ad-free gameplay, and every level unlocked[in future too] ",
                    "Your new offer, should you choose to accept it...",
                    "The hints pack gives you 25 hints because you never know what movie you gonna get"
            }
        };
    
    /**
     * Text for the choice that declines the offer, one per pack and row.
     */
    private final static String[][] quitDialogueArray =
        {
            //normal 
            {"No thanks. I'm with the machines.",
                    "No thanks. I'm not the Lone Ranger you seek.",
                    "I don't want this amazing pack."
            },
            //discounted 
            {"No thanks. I'd rather swim with the fishes.",
                    "No thanks. It's impossible for me to get this.",
                    "No thanks. I don't like chocolates."
            }
        };
    
    /**
     * Badge text: empty strings for normal offers, and for discounted offers the percentage with a
     * line break before "Off".
     */
    private final static String[][] offerTextArray =
        {
            //normal
            {"","", ""},
            //discounted
            {" 50%\nOff",
                " 60%\nOff" ,
                " 50%\nOff"
            }
        };
    
    /**
     * Per-offer flag forwarded to InappAdSettings. It is false in the hint-pack column of both
     * rows, matching the empty no-ads text for that pack.
     */
    private final static boolean[][] showAdButtonsSettings =
        {
            //normal
            {   true,true,false
            },
            //discounted
            {   true,true,false
            }
        };
    
    /**
     * True for every pack in both rows, so this flag never varies between offers.
     */
    private final static boolean[][] showUnlimitedButtonsSettings =
        {
            //normal
            {true, true, true
            },
            //discounted
            {   true,true,true
            }
        };
    
    /**
     * False only for the hint pack, in line with the empty unlock-levels text in that column.
     */
    private final static boolean[][] showUnlockLevelsButtonsSettings =
        {
            //normal
            {   true,true,false
            },
            //discounted
            {   true,true,false
            }
        };
    
    /**
     * Image file names for the character shown with each offer. The rows differ, so a pack's
     * discounted offer shows a different image from its normal one.
     */
    private final static String[][] characterName =
        {
            //normal 
            {   "terminator6.png",//premium
                "loneranger1.png",//unlock all levels
                "apollo1.png"//hints 
            },
            //discounted 
            {   "godfather1.png",//premium
                "tom_cruise",//unlock all levels
                "forrestgump14.png"//hints
            }
        };
    
    /**
     * Store product ids. The discount row uses the separate discount constants from StoreItem, so
     * a purchase from a discounted offer targets a different item than the normal offer.
     */
    private final static String[][] inAppIdArray =
        {
            //normal
            {
                StoreItem.BUY_PREMIUM,
                StoreItem.BUY_UNLOCK_ALL,
                StoreItem.BUY_HINTS
            },
            //discounted
            {
                StoreItem.BUY_PREMIUM_DISCOUNTED,
                StoreItem.BUY_UNLOCK_ALL_DISCOUNT,
                StoreItem.BUY_HINTS_DISCOUNT
            }
        };
    
    /**
     * Price strings sent with each offer. The discount row is lower, for example the premium pack
     * goes from 9.99 in the normal row to 4.99.
     */
    private final static String[][] defaulPriceArray =
        {
            //normal
            {
                "$ 9.99",
                "$ 4.99",
                "$ 1.99"
            },
            //discounted
            {
                "$4.99",
                "$ 2.99",
                "$ 0.99"
            }
        };
    
    /**
     * Full (pre-discount) price. The normal row holds "0", and the discount row repeats the normal
     * row's defaulPriceArray prices, so a discounted premium offer carries 4.99 as its price and
     * 9.99 as its full price.
     */
    private final static String[][] fullPriceArray =
        {
            //normal
            {
                "0",
                "0",
                "0"
            },
            //discounted
            {
                "$ 9.99",
                "$ 4.99",
                "$ 1.99"
            }
        };
    
    /**
     * Hint-count label for each pack, the same in both rows.
     */
    private final static String[][] hintsTextArray =
        {
            //normal
            {
                "Unlimited Hints",
                "40 Hints" ,
                "25 Hints"
            },
            //discounted
            {
                "Unlimited Hints",
                "40 Hints" ,
                "25 Hints"
            }
        };
    
    /**
     * The hint pack has an empty label here and in unlockLevelTextArray, because that pack offers
     * neither feature.
     */
    private final static String[][] noAdsTextArray = 
        {
            //normal
            {
                "No Ads",
                "No Ads",
                ""
            },
            //discounted
            {
                "No Ads",
                "No Ads",
                ""
            }
        };
    
    private final static String[][] unlockLevelTextArray = 
        {
            //normal
            {
                "All Levels Unlocked",
                "All Levels Unlocked",
                ""
            },
            //discounted
            {
                "All Levels Unlocked",
                "All Levels Unlocked",
                ""
            }
        };
    
    /**
     * Returns true only when an offer was built and InAppAdsActivity was started. For
     * OutOfHintsAds it returns false once all four cascade counters have reached their caps, and a
     * null adType matches neither branch and also returns false.
     */
    public boolean showIntentAds(Context context,InappAdType adType) {
        UserDetails userDetails = UserDetails.getInstance(context);
        // -1 means no cascade step matched. The check after the cascade builds nothing while
        // either index is still -1.
        int inAppAdType = -1;
        int offerTtype = -1;
        InappAdSettings adSettigns = null;
        sContext = context;
        
        if(adType == InappAdType.OutOfHintsAds)
        {
            // The if branch (neither unlock-all purchase made) and the else branch run the
            // identical cascade, so a purchase does not change which offer is chosen.
            if(!userDetails.hasPurchasedUnlockAllLevels(context) && !userDetails.hasPurchasedUnlockAllLevelsDiscounted(context))
            {
                // Cascade order: normal premium, normal hints, discounted premium, discounted
                // hints. Each step is taken only while its own counter is under the cap, and it
                // increments that counter. Example: premium count 3 and hints count 1 pick
                // HINT_PACK with NORMAL_PACK; if increments add one, the next call picks hints
                // again and the call after that moves on to the discounted premium step.
                if(userDetails.getPremiumShowCount()<NORMAL_ADS_FREQUENCY_SHOW_ADS)
                {
                    inAppAdType=PREMIUM_PACK;
                    offerTtype = NORMAL_PACK;
                    userDetails.incrementPremiumShowCount();
                                        
                }else
                {
                    if(userDetails.getHintsShowCount()<NORMAL_ADS_FREQUENCY_SHOW_ADS)
                    {
                        inAppAdType = HINT_PACK;
                        offerTtype = NORMAL_PACK;                    
                        userDetails.incrementHintsShowCount();                        
                        
                    }
                    else
                    {
                        if(userDetails.getPremiumDiscountAdsCount()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS)
                        {
                            inAppAdType = PREMIUM_PACK;
                            offerTtype = DISCOUNT_PACK;                        
                            userDetails.incrementPremiumDiscountAdsCount();
                            
                        }
                        else
                        {
                            // If this last counter is also at the cap, nothing is assigned,
                            // adSettigns stays null and the method returns false.
                            if(userDetails.getHintsDiscountAdsCount()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS)
                            {
                                inAppAdType = HINT_PACK;
                                offerTtype = DISCOUNT_PACK;                                 
                                userDetails.incrementHintsDiscountAdsCount();
                                
                            }
                        }
                    }
                }
            }            
            else
            {                
                if(userDetails.getPremiumShowCount()<NORMAL_ADS_FREQUENCY_SHOW_ADS)
                {
                    inAppAdType=PREMIUM_PACK;
                    offerTtype = NORMAL_PACK;
                    userDetails.incrementPremiumShowCount();
                    
                }else
                {
                    if(userDetails.getHintsShowCount()<NORMAL_ADS_FREQUENCY_SHOW_ADS)
                    {
                        inAppAdType = HINT_PACK;
                        offerTtype = NORMAL_PACK;                    
                        userDetails.incrementHintsShowCount();                        
                        
                    }
                    else
                    {
                        if(userDetails.getPremiumDiscountAdsCount()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS)
                        {
                            inAppAdType = PREMIUM_PACK;
                            offerTtype = DISCOUNT_PACK;                        
                            userDetails.incrementPremiumDiscountAdsCount();
                            
                        }
                        else
                        {
                            if(userDetails.getHintsDiscountAdsCount()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS)
                            {
                                inAppAdType = HINT_PACK;
                                offerTtype = DISCOUNT_PACK;
                                userDetails.incrementHintsDiscountAdsCount();
                                
                            }
                        }
                    }
                }
                
            }
            
            // Both indices are set together in every cascade step, so they are either both valid
            // or both -1. The offer type then selects the table row.
            if(inAppAdType != -1 && offerTtype != -1 )
            {   
                if(offerTtype == NORMAL_PACK)
                {
                    // The boolean after the unlock-levels flag is false for normal offers and true
                    // for discounted ones.
                    adSettigns = new InappAdSettings(InappAdType.OutOfHintsAds ,
                            titleArray[0][inAppAdType],firstDialogueArray[0][inAppAdType],inAppIdArray[0][inAppAdType],
                            characterName[0][inAppAdType],defaulPriceArray[0][inAppAdType] ,fullPriceArray[0][inAppAdType],
                            "",offerTextArray[0][inAppAdType],hintsTextArray[0][inAppAdType], quitDialogueArray[0][inAppAdType],
                            showAdButtonsSettings[0][inAppAdType], showUnlimitedButtonsSettings[0][inAppAdType], 
                            showUnlockLevelsButtonsSettings[0][inAppAdType], false,inAppAdType,offerTtype ,
                            noAdsTextArray[0][inAppAdType] , unlockLevelTextArray[0][inAppAdType],
                            secondDialogueArray[0][inAppAdType] , thirdDialogueArray[0][inAppAdType]);
                }
                else
                {
                    // The same lookup as the normal branch, but reading row 1 so the discounted
                    // texts, prices and product ids are used.
                    adSettigns = new InappAdSettings(InappAdType.OutOfHintsAds ,
                            titleArray[1][inAppAdType],firstDialogueArray[1][inAppAdType],inAppIdArray[1][inAppAdType],
                            characterName[1][inAppAdType],defaulPriceArray[1][inAppAdType] ,fullPriceArray[1][inAppAdType],
                            "",offerTextArray[1][inAppAdType],hintsTextArray[1][inAppAdType], quitDialogueArray[1][inAppAdType],
                            showAdButtonsSettings[1][inAppAdType], showUnlimitedButtonsSettings[1][inAppAdType], 
                            showUnlockLevelsButtonsSettings[1][inAppAdType], true,inAppAdType,offerTtype ,
                            noAdsTextArray[1][inAppAdType] , unlockLevelTextArray[1][inAppAdType],
                            secondDialogueArray[1][inAppAdType] , thirdDialogueArray[1][inAppAdType]);
                }
            }
        }else if(adType == InappAdType.ShowUnLockLevelAds)
        {
            Random ran = new Random();
            // nextInt(6) already yields 0 to 5, so the modulo leaves the value as is. Values 0 to
            // 2 (half the range) give the unlock-all offer and 3 to 5 the premium offer, both
            // taken from the normal row.
            int val = ran.nextInt(6);
            val = val%6;
            if(val>=0&&val<=2)
            {
                adSettigns = new InappAdSettings(InappAdType.ShowUnLockLevelAds ,
                        titleArray[0][UNLOCKED_ALLLEVELS_PACK],firstDialogueArray[0][UNLOCKED_ALLLEVELS_PACK],inAppIdArray[0][UNLOCKED_ALLLEVELS_PACK],
                        characterName[0][UNLOCKED_ALLLEVELS_PACK],defaulPriceArray[0][UNLOCKED_ALLLEVELS_PACK] ,fullPriceArray[0][UNLOCKED_ALLLEVELS_PACK],
                        "",offerTextArray[0][UNLOCKED_ALLLEVELS_PACK],hintsTextArray[0][UNLOCKED_ALLLEVELS_PACK], quitDialogueArray[0][UNLOCKED_ALLLEVELS_PACK],
                        showAdButtonsSettings[0][UNLOCKED_ALLLEVELS_PACK], showUnlimitedButtonsSettings[0][UNLOCKED_ALLLEVELS_PACK], 
                        showUnlockLevelsButtonsSettings[0][UNLOCKED_ALLLEVELS_PACK], false ,1, UNLOCKED_ALLLEVELS_PACK,
                       noAdsTextArray[0][UNLOCKED_ALLLEVELS_PACK] , unlockLevelTextArray[0][UNLOCKED_ALLLEVELS_PACK],
                       secondDialogueArray[0][UNLOCKED_ALLLEVELS_PACK] , thirdDialogueArray[0][UNLOCKED_ALLLEVELS_PACK]);
                // No cap is checked on this path, and the two branches cover every value of val,
                // so ShowUnLockLevelAds always produces an offer and returns true.
                userDetails.incrementUnlimitedShowCount();
            }
            else
            {
                adSettigns = new InappAdSettings(InappAdType.ShowUnLockLevelAds ,
                        titleArray[0][PREMIUM_PACK],firstDialogueArray[0][PREMIUM_PACK],inAppIdArray[0][PREMIUM_PACK],
                        characterName[0][PREMIUM_PACK],defaulPriceArray[0][PREMIUM_PACK] ,fullPriceArray[0][PREMIUM_PACK],
                        "",offerTextArray[0][PREMIUM_PACK],hintsTextArray[0][PREMIUM_PACK], quitDialogueArray[0][PREMIUM_PACK],
                        showAdButtonsSettings[0][PREMIUM_PACK], showUnlimitedButtonsSettings[0][PREMIUM_PACK], 
                        showUnlockLevelsButtonsSettings[0][PREMIUM_PACK], false ,1, PREMIUM_PACK,
                       noAdsTextArray[0][PREMIUM_PACK] , unlockLevelTextArray[0][PREMIUM_PACK],
                       secondDialogueArray[0][PREMIUM_PACK] , thirdDialogueArray[0][PREMIUM_PACK]);
                // This calls the same increment method as the out-of-hints cascade's first step,
                // the one paired with getPremiumShowCount.
                userDetails.incrementPremiumShowCount();
            }
        }
        
        if(adSettigns !=null)
        {
            Intent inAppActivityIntent = new Intent( sContext, InAppAdsActivity.class);
            // The settings travel as the "AD_SETTINGS" extra, so InappAdSettings has to be
            // Parcelable or Serializable for putExtra to accept it.
            inAppActivityIntent.putExtra("AD_SETTINGS", adSettigns);
            sContext.startActivity(inAppActivityIntent);
            return true;
        }        
        return false;
    }
    
    
    /**
     * Runs the without-intent cascade and starts InAppAdsActivity with the chosen offer. It
     * returns nothing, so a caller cannot tell whether an offer appeared; when all four counters
     * are capped, no activity starts.
     */
    public void showNonIntentAds(Context context)
    {
        UserDetails userDetails = UserDetails.getInstance(context);  
        InappAdSettings adSettigns = null;
        int inAppAdType = -1;
        int offerTtype = -1;
        sContext = context;
        
        // The counter bump and the last-ad flag come before any offer is chosen, so both happen
        // even when the cascade finds nothing to show.
        int currentNonIntentAdCounter = userDetails.getNonIntentAdCounter();
        currentNonIntentAdCounter++;
        // The already incremented value is passed in, unlike the no-argument increment methods
        // used in showIntentAds.
        userDetails.incrementNonIntentAdCounter(currentNonIntentAdCounter);
        // A true flag makes shouldShowInAppAdsWithoutIntent return false until something clears
        // it.
        userDetails.setIsLastNonIntentAdInApp(true);
        
        // Reads go through static UserDetails getters while updates go through the instance. The
        // step order mirrors showIntentAds, but on the without-intent counters.
        if(UserDetails.getPremiumShowCountWithoutIntent()<NORMAL_ADS_FREQUENCY_SHOW_ADS)
        {
            inAppAdType=PREMIUM_PACK;
            offerTtype = NORMAL_PACK;
            userDetails.updatePremiumShowCountWithoutIntent();
            
        }
        else
        {
            if(UserDetails.getHintShowCountWithoutIntent()<NORMAL_ADS_FREQUENCY_SHOW_ADS)
            {
                inAppAdType = HINT_PACK;
                offerTtype = NORMAL_PACK;                    
                userDetails.updateHintShowCountWithoutIntent();
                
            }
            else
            {
                if(UserDetails.getPremiumDiscountShowCountWithoutIntent()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS)
                {
                    inAppAdType = PREMIUM_PACK;
                    offerTtype = DISCOUNT_PACK;                        
                    userDetails.updatePremiumDiscountShowCountWithoutIntent();
                    
                }
                else
                {
                    if(UserDetails.getHintDiscountShowCountWithoutIntent()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS)
                    {
                        inAppAdType = HINT_PACK;
                        offerTtype = DISCOUNT_PACK;                                
                        userDetails.updateHintDiscountShowCountWithoutIntent();
                        
                    }
                }
            }
        }
    
        if(inAppAdType != -1 && offerTtype != -1 )
        {   
            if(offerTtype == NORMAL_PACK)
            {
                // This is stamped OutOfHintsAds even though no out-of-hints trigger occurred, so
                // InAppAdsActivity gets the same ad type as for an out-of-hints offer.
                adSettigns = new InappAdSettings(InappAdType.OutOfHintsAds ,
                        titleArray[0][inAppAdType],firstDialogueArray[0][inAppAdType],inAppIdArray[0][inAppAdType],
                        characterName[0][inAppAdType],defaulPriceArray[0][inAppAdType] ,fullPriceArray[0][inAppAdType],
                        "",offerTextArray[0][inAppAdType],hintsTextArray[0][inAppAdType], quitDialogueArray[0][inAppAdType],
                        showAdButtonsSettings[0][inAppAdType], showUnlimitedButtonsSettings[0][inAppAdType], 
                        showUnlockLevelsButtonsSettings[0][inAppAdType], false,inAppAdType,offerTtype ,
                        noAdsTextArray[0][inAppAdType] , unlockLevelTextArray[0][inAppAdType],
                        secondDialogueArray[0][inAppAdType] , thirdDialogueArray[0][inAppAdType]);
            }
            else
            {
                adSettigns = new InappAdSettings(InappAdType.OutOfHintsAds ,
                        titleArray[1][inAppAdType],firstDialogueArray[1][inAppAdType],inAppIdArray[1][inAppAdType],
                        characterName[1][inAppAdType],defaulPriceArray[1][inAppAdType] ,fullPriceArray[1][inAppAdType],
                        "",offerTextArray[1][inAppAdType],hintsTextArray[1][inAppAdType], quitDialogueArray[1][inAppAdType],
                        showAdButtonsSettings[1][inAppAdType], showUnlimitedButtonsSettings[1][inAppAdType], 
                        showUnlockLevelsButtonsSettings[1][inAppAdType], true,inAppAdType,offerTtype ,
                        noAdsTextArray[1][inAppAdType] , unlockLevelTextArray[1][inAppAdType],
                        secondDialogueArray[1][inAppAdType] , thirdDialogueArray[1][inAppAdType]);
            }
        }
        
        if(adSettigns !=null)
        {
            Intent inAppActivityIntent = new Intent( sContext, InAppAdsActivity.class);
            inAppActivityIntent.putExtra("AD_SETTINGS", adSettigns);
            sContext.startActivity(inAppActivityIntent);
        } 
        
    }
    
    
    public boolean shouldShowInAppAdsWithoutIntent()
    {
        boolean shouldShow = false;
        boolean isLastNonIntentAdInApp = UserDetails.getIsLastNonIntentAdInApp();
        // True only when the last-ad flag is false and at least one of the four without-intent
        // counters is under its cap. Example: counters 3, 3, 3 and 2 with the flag false give
        // true, and showNonIntentAds would then pick the discounted hint pack.
        if(!isLastNonIntentAdInApp && (UserDetails.getPremiumShowCountWithoutIntent()<NORMAL_ADS_FREQUENCY_SHOW_ADS ||
                                       UserDetails.getHintShowCountWithoutIntent()<NORMAL_ADS_FREQUENCY_SHOW_ADS ||
                                       UserDetails.getPremiumDiscountShowCountWithoutIntent()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS ||
                                       UserDetails.getHintDiscountShowCountWithoutIntent()<DISCOUNT_ADS_FREQUENCY_SHOW_ADS))
        {
            shouldShow = true;
        }
        
        return shouldShow;
    }
    
}
