/*
 * Keeps three alarm lists (defined online, history online, history offline) in step with macro
 * info values, which are read with getValue and written with setValue. updateAlarmLists names and
 * loads each enabled list once from its list-number info and copies its options. After that, the
 * other methods work only on lists whose loadedListName is non-empty, so that loading has to come
 * first. validatePageNrs, readAlarmListStatus, hasStatusChanged and updateDisplayLines read each
 * list's configuration and status, keep page numbers within range, and render page rows through
 * setAlarmDisplayStrs into the display text infos. The offline list can also be sorted, saved to a
 * file chosen in a dialog, and shared through AppState.cachedAlarmLists. Every method is gated by
 * AppState.alarmingActive and by the per-list enabled flags, and it catches and prints exceptions
 * instead of throwing them.
 */
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * The enabled flags, the many ...Info values, displayLines, displayX, displayY, displayDate,
 * saveFileDialog and the hisOff saved page and display fields are not declared in this class, so
 * they come from MacroExtBase or its ancestors.
 */
public class AlarmingMacroExt extends MacroExtBase{

    // complex on/his online lists 

    public AlarmList defOnAlarms = new AlarmList(); 
       
    /**
     * The history online list is paged with getHisPageCount and prepareHisPage, while defOnAlarms
     * uses the def variants. Unlike these two fields, hisOffAlarms below can be replaced by a
     * cached list object in updateAlarmLists.
     */
    public AlarmList hisOnAlarms = new AlarmList();     
    
    //complex his offline lists

    public AlarmList hisOffAlarms = new AlarmList();
    

/**
 * Internal routine that updates the internal alarm list values based on macro info values
 */
public void updateAlarmLists() { 
	// One catch wraps all three list blocks, so an exception that escapes the def-online block
	// skips the history blocks for the rest of this call.
	try {
		// While alarming is inactive the method does nothing at all, and every list keeps its
		// current name and options.
		if (AppState.alarmingActive) {
		    
			// Each of the three blocks below repeats the same steps: name the list once, copy its
			// options, then load it if it is not yet loaded.
			if (defOnEnabled) {
	//  Get alarm list number (string)
				if (defOnListNrInfo != null) {
				    
		    		// This setup runs only while listName is empty. As long as listName stays
		    		// filled, later changes of defOnListNrInfo do not rename the list or re-read
		    		// the options below.
		    		if (defOnAlarms.listName.length()<=0) {
				    
		    		    // get name for lib file for list			    
		    			defOnAlarms.listName = defOnListNrInfo.getValue();
		    			
    		    		// The same info value serves as the list file name and as the alarm
    		    		// definition name, so both must be kept identical if either is changed.
    		    		defOnAlarms.definition.definitionName = defOnListNrInfo.getValue();
    		    		
    		    		// copy the optional input option of the alarm definition
    		    		
    		    		String alarmDefinitionName = defOnAlarms.definition.definitionName;
    		    		
		                // If alarmInfos is null or has no entry for this name, inputOption keeps
		                // whatever value the definition already held.
		                if (AppState.alarmInfos != null && AppState.alarmInfos.containsKey(alarmDefinitionName)) {
		                    AlarmInfo tmpAlarmInfo = (AlarmInfo)AppState.alarmInfos.get(alarmDefinitionName);
		                    defOnAlarms.definition.inputOption = tmpAlarmInfo.inputOption;// optional input option
		                }
		                
                        // The definition is prepared by name before any option is copied. The
                        // shared AppState.alarmUpdateCounter is set to 0 whenever any of the three
                        // lists is set up.
                        AppState.prepareAlarmDefinition(alarmDefinitionName); 
                        AppState.alarmUpdateCounter = 0; 

		    		    
			    		// Each option read sits in its own try, so a bad or failing value skips
			    		// only that option and the rest are still copied.
			    		try {
			    		    if (defOnAlarmsTxtInfo != null) {
			    		        // Only the exact text "1" gives true. Any other text, such as "0",
			    		        // "true" or "", gives false.
			    		        defOnAlarms.alarmsTxtFromCsv = defOnAlarmsTxtInfo.getValue().equals("1");			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFONAlarmsTxtFromCSVInfo value "+e.toString());
			    		}
			    		
			    		// Example: "12" sets listSizeCsv to 12. Both "" and "abc" throw
			    		// NumberFormatException, which is printed, and listSizeCsv then keeps its
			    		// earlier value.
			    		try {
			    		    if (defOnListSizeInfo != null) {
			    		        defOnAlarms.listSizeCsv = Integer.parseInt(defOnListSizeInfo.getValue());			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFON alarmListSizeCSV value "+e.toString());
			    		}
			    		
			    	    
			    		// The five colour options are copied as raw strings with no check of their
			    		// format. A null info leaves that colour unchanged.
			    		try {
			    		    if (defOnStateNoStateColorInfo != null) {
			    		        defOnAlarms.noStateColor = defOnStateNoStateColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFON alarmStateNoStateColorStr value "+e.toString());
			    		}

			    		try {
			    		    if (defOnStateOnNackedColorInfo != null) {
			    		        defOnAlarms.onNackedColor = defOnStateOnNackedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFON alarmStateOnNackedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (defOnStateOnAckedColorInfo != null) {
			    		        defOnAlarms.onAckedColor = defOnStateOnAckedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFON alarmStateOnAckedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (defOnStateOffNackedColorInfo != null) {
			    		        defOnAlarms.offNackedColor = defOnStateOffNackedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFON alarmStateOffNackedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (defOnStateOffAckedColorInfo != null) {
			    		        defOnAlarms.offAckedColor = defOnStateOffAckedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting DEFON alarmStateOffAckedColorStr value "+e.toString());
			    		}	   
			    		
		    		}
		    		
	                // A list with a name but an empty loadedListName is loaded, with the options
	                // read above, on every call until loadedListName is filled.
	                if(defOnAlarms.listName.length()>0 && defOnAlarms.loadedListName.length()<=0) {
	    		    	// A load that leaves loadedListName empty is simply tried again on the
	    		    	// next call, because the condition above still holds.
	    		    	defOnAlarms.load();
	    		    }
	    		    
		    	} 
			    else {
			        // This is printed on every call for as long as the list is enabled and its
			        // list-number info is null.
			        System.out.println("ERROR in AlarmingMacroExtSaia.updateAlarmListNr() DEFONAlarmsListNrInfo is null!");
			    } 
			} 
		    
			// This block is the history-online copy of the block above. Its info names differ: it
			// uses hisOnNoStateColorInfo and related names instead of the defOnState... names.
			if (hisOnEnabled) {
	//  Get alarm list number (string)
				if (hisOnListNrInfo != null) {
		    		
		    		// As for the def list, the list is named only once. Later calls only reach the
		    		// load check below.
		    		if (hisOnAlarms.listName.length()<=0) {
				    
		    		    // get name for lib file for list			    
		    			hisOnAlarms.listName = hisOnListNrInfo.getValue();
		    			
    		    		hisOnAlarms.definition.definitionName = hisOnListNrInfo.getValue();
    		    		
    		    		// copy the optional input option of the alarm definition
    		    		
    		    		String alarmDefinitionName = hisOnAlarms.definition.definitionName;
    		    		
		                if (AppState.alarmInfos != null && AppState.alarmInfos.containsKey(alarmDefinitionName)) {
		                    AlarmInfo tmpAlarmInfo = (AlarmInfo)AppState.alarmInfos.get(alarmDefinitionName);
		                    hisOnAlarms.definition.inputOption = tmpAlarmInfo.inputOption;// optional input option
		                }
		                
                        // The definition is prepared and the shared counter is reset here too, so
                        // setting up either history list also resets it.
                        AppState.prepareAlarmDefinition(alarmDefinitionName); 
                        AppState.alarmUpdateCounter = 0; 

			    		// The same parsing rules apply here: only "1" gives true, and a size that
			    		// fails to parse is printed and skipped.
			    		try {
			    		    if (hisOnAlarmsTxtInfo != null) {
			    		        hisOnAlarms.alarmsTxtFromCsv = hisOnAlarmsTxtInfo.getValue().equals("1");			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON AlarmsTxtFromCSVInfo value "+e.toString());
			    		}
			    		
			    		try {
			    		    if (hisOnListSizeInfo != null) {
			    		        hisOnAlarms.listSizeCsv = Integer.parseInt(hisOnListSizeInfo.getValue());			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON alarmListSizeCSV value "+e.toString());
			    		}
			    		
			    	    
			    		try {
			    		    if (hisOnNoStateColorInfo != null) {
			    		        hisOnAlarms.noStateColor = hisOnNoStateColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON alarmStateNoStateColorStr value "+e.toString());
			    		}

			    		try {
			    		    if (hisOnOnNackedColorInfo != null) {
			    		        hisOnAlarms.onNackedColor = hisOnOnNackedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON alarmStateOnNackedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (hisOnOnAckedColorInfo != null) {
			    		        hisOnAlarms.onAckedColor = hisOnOnAckedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON alarmStateOnAckedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (hisOnOffNackedColorInfo != null) {
			    		        hisOnAlarms.offNackedColor = hisOnOffNackedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON alarmStateOffNackedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (hisOnOffAckedColorInfo != null) {
			    		        hisOnAlarms.offAckedColor = hisOnOffAckedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISON alarmStateOffAckedColorStr value "+e.toString());
			    		}	   
			    		
		    		}
		    		
	                // Loading is tried on each call until loadedListName becomes non-empty.
	                if(hisOnAlarms.listName.length()>0 && hisOnAlarms.loadedListName.length()<=0) {
	    			    hisOnAlarms.load();
	    		    }
	    		    
		    	} 
			    else {
			        System.out.println("ERROR in AlarmingMacroExtSaia.updateAlarmListNr() HISONAlarmsListNrInfo is null!");
			    } 
			} 

			// The history offline list follows the same steps, and it also registers itself in the
			// shared cache of alarm lists.
			if (hisOffEnabled) {
	//  Get alarm list number (string)
				if (hisOffListNrInfo != null) {
		    		
		    		// The cache step below sits inside this once-only setup block, so the cache is
		    		// consulted only when hisOffAlarms has no name yet.
		    		if (hisOffAlarms.listName.length()<=0) {
				    
		    		    // get name for lib file for list			    
		    			hisOffAlarms.listName = hisOffListNrInfo.getValue();
		    			
    		    		hisOffAlarms.definition.definitionName = hisOffListNrInfo.getValue();
    		    		
    		    		// copy the optional input option of the alarm definition
    		    		
    		    		String alarmDefinitionName = hisOffAlarms.definition.definitionName;
    		    		
		                if (AppState.alarmInfos != null && AppState.alarmInfos.containsKey(alarmDefinitionName)) {
		                    AlarmInfo tmpAlarmInfo = (AlarmInfo)AppState.alarmInfos.get(alarmDefinitionName);
		                    hisOffAlarms.definition.inputOption = tmpAlarmInfo.inputOption;// optional input option
		                }
		                
                        AppState.prepareAlarmDefinition(alarmDefinitionName); 
                        AppState.alarmUpdateCounter = 0; 

			    		try {
			    		    if (hisOffAlarmsTxtInfo != null) {
			    		        hisOffAlarms.alarmsTxtFromCsv = hisOffAlarmsTxtInfo.getValue().equals("1");			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF AlarmsTxtFromCSVInfo value "+e.toString());
			    		}
			    		
			    		try {
			    		    if (hisOffListSizeInfo != null) {
			    		        hisOffAlarms.listSizeCsv = Integer.parseInt(hisOffListSizeInfo.getValue());			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF alarmListSizeCSV value "+e.toString());
			    		}
			    		
			    	    
			    		try {
			    		    if (hisOffNoStateColorInfo != null) {
			    		        hisOffAlarms.noStateColor = hisOffNoStateColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF alarmStateNoStateColorStr value "+e.toString());
			    		}

			    		try {
			    		    if (hisOffOnNackedColorInfo != null) {
			    		        hisOffAlarms.onNackedColor = hisOffOnNackedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF alarmStateOnNackedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (hisOffOnAckedColorInfo != null) {
			    		        hisOffAlarms.onAckedColor = hisOffOnAckedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF alarmStateOnAckedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (hisOffOffNackedColorInfo != null) {
			    		        hisOffAlarms.offNackedColor = hisOffOffNackedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF alarmStateOffNackedColorStr value "+e.toString());
			    		}	
			    		
			    		try {
			    		    if (hisOffOffAckedColorInfo != null) {
			    		        hisOffAlarms.offAckedColor = hisOffOffAckedColorInfo.getValue();			    		        
			    		    }
			    		}
			    		catch (Exception e) {
			    		   System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() while getting HISOFF alarmStateOffAckedColorStr value "+e.toString());
			    		}	   
			    		
				        //  update his off cached list values
			    		 if (!AppState.cachedAlarmLists.containsKey(hisOffListNrInfo.name)) {
			                // The first time a key is seen, the current list is registered
			                // together with the saved page nr and display string, with updateCount
			                // 0. The map entry is written only when both alarmCacheHandle and
			                // cachedAlarmLists are non-null.
			                CachedAlarmList tmpCachedAlarmList = new CachedAlarmListImpl();
			                tmpCachedAlarmList.pageNr = hisOffPageNrSaved; 
			                tmpCachedAlarmList.alarmList = hisOffAlarms;  
			                tmpCachedAlarmList.displayStr = hisOffDisplayStrSaved; 
			                tmpCachedAlarmList.updateCount = 0; 
			                if (AppState.alarmCacheHandle != null && AppState.cachedAlarmLists != null) {
			                    AppState.cachedAlarmLists.put(hisOffListNrInfo.name, tmpCachedAlarmList);
			                }
			            } else {
			                // For a key that is already cached, the field now points at the cached
			                // AlarmList, and its page nr and display string overwrite the saved
			                // fields. If that cached list is already loaded, the load check below
			                // is skipped.
			                CachedAlarmList alarmCachedList = (CachedAlarmListImpl)AppState.cachedAlarmLists.get(hisOffListNrInfo.name);
			                hisOffPageNrSaved = alarmCachedList.pageNr; 
			                hisOffAlarms = alarmCachedList.alarmList; 
			                hisOffDisplayStrSaved = alarmCachedList.displayStr; 
			            }
			    		
		    		}
		    		
	                // The list is checked again after a possible swap with the cached list, so
	                // only a list that has not been loaded yet is loaded here.
	                if (hisOffAlarms.listName.length()>0 && hisOffAlarms.loadedListName.length()<=0) {
	                    hisOffAlarms.load();
		    		}
	    		    
		    	} 
			    else {
			        // This is printed on each call while the offline list is enabled but has no
			        // list-number info.
			        System.out.println("ERROR in AlarmingMacroExtSaia.updateAlarmListNr() HISOFFAlarmsListNrInfo is null!");
			    } 
			} 
		    
		}
	}
	catch (Exception e) {
		// An exception that reaches this catch is printed only, and the rest of this call is
		// skipped.
		System.out.println("! exception in AlarmingMacroExtSaia.updateAlarmListNr() "+e.toString());
	}
}


    /**
     * Internal routine that checks if current displayed page nrs are correct based on macro info values
     */
    public void validatePageNrs() {
      	// -1 marks "no valid page". It is reset before each list, so a value parsed for one list
      	// never carries over to the next.
      	int pageNrInt = -1;
          try {
              if (AppState.alarmingActive) {
                  
                  if (defOnEnabled) {
      
      				if (defOnListNrInfo != null) {
      		    		// An unloaded list gets no count or page update, only the message in the
      		    		// else branch.
      		    		if (defOnAlarms.loadedListName.length()>0) {
      		    		    // readConfig is called first, and its defAlarmCount is then published
      		    		    // as text in defOnCountInfo.
      		    		    defOnAlarms.readConfig(); 
      		    		    defOnCountInfo.setValue(Integer.toString(defOnAlarms.defAlarmCount));
      		    		    
      		    		    // While displayLines is 0 or negative, the page-count info is left
      		    		    // unchanged, but the range check below still calls getDefPageCount
      		    		    // with that value.
      		    		    if (displayLines > 0) {
      			            	defOnPageCountInfo.setValue(Integer.toString(defOnAlarms.getDefPageCount(displayLines)));
      		    		    }
      		    		    pageNrInt = -1;
      		    		    
      		    			// Example with a page count of 3: "3" is kept. "4" and "-1" are out of
      		    			// range, "" leaves -1, and "x" fails to parse and leaves -1, so each
      		    			// of these resets the info to "0".
      		    			String tmpStr = defOnPageNrInfo.getValue();
      		    			if (tmpStr.length() > 0) {
      		    		   		try {
      		    		   		    pageNrInt = Integer.parseInt(tmpStr);
      		    				} catch (Exception e) {
      		    					System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() while converting def list integer page nr " + e.toString());
      		    				}
      		    			}
      		    			
      		    			// The upper bound is inclusive, so a page nr equal to the page count
      		    			// itself is accepted.
      		    			if (pageNrInt<0 || pageNrInt> defOnAlarms.getDefPageCount(displayLines)) {
      					        defOnPageNrInfo.setValue("0");
      		    			}
      					    
      		    		} 
      		    		else {
      		    		    System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNr is empty");                        
      		    		}
      		    	} 
      			    else {
      			        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNrInfo is null!");
      			    } 
                  
                  }
                  // The same checks apply to the history online list, using hisAlarmCount and the
                  // his page count.
                  if (hisOnEnabled)  {
      
      				if (hisOnListNrInfo != null) {
      		    		// readConfig runs only for a loaded list, on every call to this method.
      		    		if (hisOnAlarms.loadedListName.length()>0) {
      		    			hisOnAlarms.readConfig(); 
      		    		    hisOnCountInfo.setValue(Integer.toString(hisOnAlarms.hisAlarmCount));
      		    		    if (displayLines > 0) {
      			    		    hisOnPageCountInfo.setValue(Integer.toString(hisOnAlarms.getHisPageCount(displayLines)));
      		    		    }
      		    		    // The page nr is reset so that the def-online result is not reused
      		    		    // when hisOnPageNrInfo is empty or does not parse.
      		    		    pageNrInt = -1;
      		    			String tmpStr = hisOnPageNrInfo.getValue();
      		    			if (tmpStr.length() > 0) {
      		    		   		try {
      		    		   		    pageNrInt = Integer.parseInt(tmpStr);
      		    				} catch (Exception e) {
      		    					System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() while converting his list integer page nr " + e.toString());
      		    				}
      		    			}
      		    			// An empty, unparsable, negative or too large page nr is written back
      		    			// as "0". A page nr equal to the page count is kept.
      		    			if (pageNrInt<0 || pageNrInt> hisOnAlarms.getHisPageCount(displayLines)) {
      					        hisOnPageNrInfo.setValue("0");
      		    			}
      		    		} 
      		    		else {
      		    		    System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNr is empty");                        
      		    		}
      		    	} 
      			    else {
      			        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNrInfo is null!");
      			    } 
                  
                  }
                  // The offline list has no paging here, so only its count is updated.
                  if (hisOffEnabled)  {
                      
      				if (hisOffListNrInfo != null) {
      		    		if (hisOffAlarms.loadedListName.length()>0) {
      		    			hisOffAlarms.readConfig(); 
      					    
      	   	  	        	// The text shows the rows held against hisAlarmCount. For example, 25
      	   	  	        	// rows out of 40 gives "25 / 40".
      	   	  	        	hisOffCountInfo.setValue(hisOffAlarms.rows.size() + " / " + hisOffAlarms.hisAlarmCount);

                            
      		    		} 
      		    		else {
      		    		    System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNr is empty");                        
      		    		}
      		    	} 
      			    else {
      			        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNrInfo is null!");
      			    } 
                  
                  }
              
              }

          } catch (Exception e) {
              System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() " +
                                 e.toString());
          }
      }
    
    
    
    
    
    
    
    /**
     * Internal routine that sorts his offline alarms
     */
    public void sortHisOffAlarms(String str) {
    	
        // The method sorts the rows in place by the column code in str. A positive code sorts
        // descending and a negative code sorts ascending: 1 nr, 2 priority, 3 text, 4 onTime, 5
        // offTime, 6 stateStr.
        try {
            if (AppState.alarmingActive && hisOffEnabled) {

            	if (hisOffListNrInfo != null) {
		    		if (hisOffAlarms.loadedListName.length()>0) {
		    		    // A null str throws here, and the exception is printed by the outer catch.
		    		    // Any code that is not listed, such as "7", runs the loops without
		    		    // swapping anything.
		    		    if (str.equals("0")) {
		    		        // no sorting requested
		    		    } else {
		    		        //sort
		    		        int lCnt;
		    		        int rCnt;
		    		        AlarmRow almR;
		    		        AlarmRow almRPrevious;
		    		        
		    		        // This is a bubble sort. Each outer pass walks from the end down to
		    		        // lCnt and moves the extreme value of the unsorted tail to position
		    		        // lCnt. A list with 0 or 1 rows skips the loop.
		    		        for(lCnt=0; lCnt<hisOffAlarms.rows.size()-1; lCnt++) {
		    		            // Example with code "-1" and nrs [3,1,2]: at lCnt 0 the pair (3,1)
		    		            // swaps, giving [1,3,2]. At lCnt 1 the pair (3,2) swaps, giving
		    		            // [1,2,3].
		    		            for(rCnt=hisOffAlarms.rows.size()-1; rCnt>lCnt; rCnt--) {
		    		                
		    		                // The rows are read again on each step because earlier swaps
		    		                // have moved elements.
		    		                almR = (AlarmRow)hisOffAlarms.rows.elementAt(rCnt);
		    		                almRPrevious = (AlarmRow)hisOffAlarms.rows.elementAt(rCnt-1);
		    		                
		    		                if (str.equals("1")) {
		    		                    // A swap happens only when one value is strictly smaller,
		    		                    // so rows with equal keys keep their relative order.
		    		                    if (almRPrevious.nr < almR.nr) {
		    		                        //swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("-1")) {
		    		                    // The negative codes use the reversed comparison, which
		    		                    // gives ascending order.
		    		                    if (almRPrevious.nr > almR.nr) {
		    		                        // swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("2")) {
		    		                    if (almRPrevious.priority < almR.priority) {
		    		                        //swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("-2")) {
		    		                    if (almRPrevious.priority > almR.priority) {
		    		                        // swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("3")) {
		    		                    // String.compareTo compares UTF-16 code units and is
		    		                    // case-sensitive, so in ascending order "Z" sorts before
		    		                    // "a".
		    		                    if (almRPrevious.text.compareTo(almR.text) < 0) {
		    		                        //swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("-3")) {
		    		                    if (almRPrevious.text.compareTo(almR.text) > 0) {
		    		                        // swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("4")) {
		    		                    // The times are compared as epoch milliseconds. A time of
		    		                    // 0, which the display treats as "no value", sorts as the
		    		                    // earliest time.
		    		                    if (almRPrevious.onTime.getMillis() < almR.onTime.getMillis()) {
		    		                        //swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("-4")) {
		    		                    if (almRPrevious.onTime.getMillis() > almR.onTime.getMillis()) {
		    		                        // swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("5")) {
		    		                    if (almRPrevious.offTime.getMillis() < almR.offTime.getMillis()) {
		    		                        //swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("-5")) {
		    		                    if (almRPrevious.offTime.getMillis() > almR.offTime.getMillis()) {
		    		                        // swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("6")) {
		    		                    // The state is compared as text, so the order follows
		    		                    // stateStr spelling and not any state ranking.
		    		                    if (almRPrevious.stateStr.compareTo(almR.stateStr) < 0) {
		    		                        //swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } else if (str.equals("-6")) {
		    		                    if (almRPrevious.stateStr.compareTo(almR.stateStr) > 0) {
		    		                        // swap
		    		                        hisOffAlarms.rows.setElementAt(almR, rCnt-1);
		    		                        hisOffAlarms.rows.setElementAt(almRPrevious, rCnt);
		    		                    }
		    		                } 
		    		            }
		    		        
		    		        }  // for loop
		    		    }   // else sort
		    		    // It runs even when str is "0", so the display is rebuilt without reordering.
		    		    setAlarmDisplayStrs(hisOffAlarms.rows); //make a local display                 
		    		}
		    		else { // HISOFFAlarmsListNr is empty
		    			// This is printed when the offline list is enabled and named but not yet
		    			// loaded. Nothing is sorted or displayed then.
		    			System.out.println("ERROR in AlarmingMacroExtSaia.sortHISOFFDisplayStr("+str+") HISOFFAlarmsListNr is empty");
		    		}
		    	} else { // HISOFFAlarmsListNrInfo null
		    		System.out.println("ERROR in AlarmingMacroExtSaia.sortHISOFFDisplayStr("+str+") HISOFFAlarmsListNrInfo is null!");
		    	}
            }
        } catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.sortHISOFFDisplayStr(" + str +") " + e.toString());
        }	  
    }
    
    
    /**
     * Internal routine that checks if a hisoffdisplayStr update action shall be done
     */
    public void checkHisOffDisplayPending() {
    	
           try {

            // If hisOffAlarms is null, this throws and the exception is printed.
            if (hisOffAlarms.displayUpdatePending) {
                //displayStr update is pending
                updateHisOffDisplayStr(); //this update is made from the hisOffAlarms object
                // updateHisOffDisplayStr catches its own exceptions, so the flag is cleared even
                // when the display update fails. The update is therefore not retried.
                hisOffAlarms.displayUpdatePending = false; //clear the pending flag
            } 
        }
        catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.checkHISOFFDisplayStrToUpdate() " +
                               e.toString());
        }
    }

    
    
    
    /**
     * Internal routine that reads alarm lists export status and updates macro info 
     */
    public void readAlarmListStatus() {

        // Status is read for the loaded lists in a fixed order: def online, history online,
        // history offline.
        try {
            if (AppState.alarmingActive) {
                
                if (defOnEnabled)  {
				    if (defOnListNrInfo != null) {
						if (defOnAlarms.loadedListName.length()>0) {
							// readStatus is called only for a loaded list. An unnamed or unloaded
							// list is reported but not touched.
							defOnAlarms.readStatus(); 
						}
						else { // DEFONAlarmsListNr is empty
							System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() DEFONAlarmsListNr is empty");
						}
					} else { // DEFONAlarmsListNrInfo null
						System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() DEFONAlarmsListNrInfo is null!");
					}
                }

                // The history online status is read independently of the def-online result.
                if (hisOnEnabled)  {
				    if (hisOnListNrInfo != null) {
						if (hisOnAlarms.loadedListName.length()>0) {
							hisOnAlarms.readStatus(); 
						}
						else { // HISONAlarmsListNr is empty
							System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISONAlarmsListNr is empty");
						}
					} else { // HISONAlarmsListNrInfo null
						System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISONAlarmsListNrInfo is null!");
					}
                }
                
                // The offline list's status is read the same way, without any page handling.
                if (hisOffEnabled)  {
				    if (hisOffListNrInfo != null) {
						if (hisOffAlarms.loadedListName.length()>0) {
							hisOffAlarms.readStatus(); 
						}
						else { // HISOFFAlarmsListNr is empty
							System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISOFFAlarmsListNr is empty");
						}
					} else { // HISOFFAlarmsListNrInfo null
						System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISOFFAlarmsListNrInfo is null!");
					}
                }
                
            }

        } catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() " +
                               e.toString());
        }
    }

    /**
     * Internal routine that updates hisOffDisplayStr text
     */
    public void updateHisOffDisplayStr() {

        // The method rebuilds the offline display from the current row order, for example after a
        // reload or a sort.
        try {
        	
            if (AppState.alarmingActive && hisOffEnabled) {
            	
	    		// setAlarmDisplayStrs selects the offline branch by object identity, so rows must
	    		// be passed as the field itself, not as a copy.
	    		if (hisOffAlarms.loadedListName.length()>0) {
	    		    setAlarmDisplayStrs(hisOffAlarms.rows);
	    		}
	    		else {
	    			System.out.println("ERROR in AlarmingMacroExtSaia.updateFileViewDisplayStrOfflineAlarms() HISOFFAlarmsListNr is empty");
	    		}
            }
        } catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.updateFileViewDisplayStrOfflineAlarms() " +
                               e.toString());
        }
    }
    
    
    
    /**
     * Internal routine that reads alarm lists export status or updates values if key-pressing affects them
     * 
     * @return boolean value = true to indicate channel update is done, false otherwise
     */
    public boolean hasStatusChanged() {
    	
        // The method stays false unless at least one loaded list reports a change.
        boolean chUpdt = false;
        try {
            if (AppState.alarmingActive) {
                
            	// pageNrInt is set to 0 once and is not reset between lists. If hisOnPageNrInfo is
            	// empty, the history online check receives whatever value the def-online block
            	// left.
            	int pageNrInt = 0;

                if (defOnEnabled)  {
                    
				    if (defOnListNrInfo != null) {
						if (defOnAlarms.loadedListName.length()>0) {
						    
						    // make sure that pageNr is valid
						    String tmpStr = defOnPageNrInfo.getValue();
			    			// With an empty value the parse is skipped and 0, or the current
			    			// value, is passed on. A value that fails to parse is printed and the
			    			// earlier value is kept.
			    			if (tmpStr.length() > 0) {
			    		   		try {
		    		   		        pageNrInt = Integer.parseInt(tmpStr);
						    		// Example with a page count of 2: "5" is reset to "0" and page
						    		// 0 is checked, while "2" is accepted because the bound is
						    		// inclusive.
						    		if (pageNrInt<0 || pageNrInt> defOnAlarms.getDefPageCount(displayLines)) {
				    			        defOnPageNrInfo.setValue("0");
				    					pageNrInt = 0;
				    		   		}

        			    		} catch (Exception e) {
		    						System.out.println("! exception in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() while converting def list integer page nr " + e.toString());
			    				}
			    			}
						    
		     		    	// The call is written before "|| chUpdt", so checkStatusChanged runs
		     		    	// for every loaded list even after an earlier list has already
		     		    	// reported a change.
		     		    	chUpdt = defOnAlarms.checkStatusChanged(pageNrInt) || chUpdt;
						}
						else { // DEFONAlarmsListNr is empty
							System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() DEFONAlarmsListNr is empty");
						}
					} else { // DEFONAlarmsListNrInfo null
						System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() DEFONAlarmsListNrInfo is null!");
					}
                }

                // The history online block uses the same clamping against
                // getHisPageCount(displayLines).
                if (hisOnEnabled)  {
                    
				    if (hisOnListNrInfo != null) {
						if (hisOnAlarms.loadedListName.length()>0) {
						
						    // The value is re-read on each call, so a page change made by a key
						    // press takes effect here.
						    String tmpStr = hisOnPageNrInfo.getValue();
			    			if (tmpStr.length() > 0) {
			    		   		try {
			    				
			    		   		    pageNrInt = Integer.parseInt(tmpStr);
			    				    // A page nr that is out of range is corrected both in the
			    				    // local variable and in the info value, before the status
			    				    // check uses it.
			    				    if (pageNrInt<0 || pageNrInt > hisOnAlarms.getHisPageCount(displayLines)) {
			    				        pageNrInt = 0;
						    			hisOnPageNrInfo.setValue("0");
						    		}

        			    		} catch (Exception e) {
		    						System.out.println("! exception in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() while converting his list integer page nr " + e.toString());
			    				}
			    			}
			    			
		     		    	// The call order again keeps checkStatusChanged from being skipped by
		     		    	// an earlier true result.
		     		    	chUpdt = hisOnAlarms.checkStatusChanged(pageNrInt) || chUpdt;
						    
						}
						else { // HISONAlarmsListNr is empty
							System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISONAlarmsListNr is empty");
						}
					} else { // HISONAlarmsListNrInfo null
						System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISONAlarmsListNrInfo is null!");
					}
                }
                
                if (hisOffEnabled)  {
                    
				    if (hisOffListNrInfo != null) {
						if (hisOffAlarms.loadedListName.length()>0) {

		     		    	// The offline list is not paged, so -1 is passed as its page nr.
		     		    	chUpdt = hisOffAlarms.checkStatusChanged(-1) || chUpdt;
		     		    	
						}
						else { // HISOFFAlarmsListNr is empty
							System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISOFFAlarmsListNr is empty");
						}
					} else { // HISOFFAlarmsListNrInfo null
						System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISOFFAlarmsListNrInfo is null!");
					}
            	}
                    
            }

        } catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() " +
                               e.toString());
        }
        
        // The method returns true if any checked list changed. On an exception it returns whatever
        // was collected before the exception.
        return chUpdt;
    }

    /**
     * Internal routine that acks and deletes alarm lists based on online actions set
     * @param lItems    Alarm indicies of the selected rows for this action
     * @param gridStrV  All grid rows
     * @param allowMult If multiple selection is allowed in this display mode
     */
    public void processAckDelActions(Vector lItems , Vector gridStrV , boolean allowMult ) {
        
        String pageNrUsed = "0";
        // dummyStr is the second argument for the whole-list actions, where no type or item is
        // selected.
        String dummyStr = "";
        
        try {
            if (AppState.alarmingActive) {
                if (defOnEnabled && defOnActionInfo != null) {

			    	if (defOnAlarms.loadedListName.length()>0) {
			    		String tmpStr = defOnActionInfo.getValue();
			    		
			    		// Only these four action strings are handled for the def list. The LIST
			    		// forms act on the whole list, and the TYPES forms act on each selected
			    		// row's type.
			    		if(tmpStr.equals("ACKALRSDEFTYPES") || tmpStr.equals("ACKALRSDEFLIST") || tmpStr.equals("DELALRSDEFTYPES") || tmpStr.equals("DELALRSDEFLIST") ){
			    		   try {
			    		   // In a def-online grid row, column 1 holds the alarm type string passed
			    		   // to doAction.
			    		   int typeCol = 1;
			    		   // A whole-list action ignores lItems and gridStrV completely.
			    		   if (tmpStr.equals("ACKALRSDEFLIST") || tmpStr.equals("DELALRSDEFLIST") ) {
			    		       defOnAlarms.doAction(tmpStr ,dummyStr); // act on entire list
			    		   } else {
			    		        int idx=0; 
			    		        Integer selIdx;
	                            
	                            // lItems holds row indexes into gridStrV. Example: with lItems
	                            // [2,0] and allowMult false, row 2 is acted on, the index is then
	                            // set to the end, and row 0 is ignored.
	                            for(idx=0;idx< lItems.size();idx++) {
				    			    
	                        		// A null entry in lItems is skipped, while an element that is
	                        		// not an Integer throws here and ends the loop.
	                        		selIdx = (Integer)lItems.elementAt(idx);
	                        		
	                        		if (selIdx!= null) {
				    		        
				    		        	int rowIdx = selIdx.intValue();
	                        
	                        			// An index past the end of the grid is skipped. A negative
	                        			// index throws in elementAt, and the exception is caught
	                        			// below, which stops the remaining selections.
	                        			if (rowIdx<gridStrV.size()) {
	                        				Vector singleAlarmV = (Vector)gridStrV.elementAt(rowIdx);
	                        				// A row too short to have a type column is skipped
	                        				// without stopping the loop, even when allowMult is
	                        				// false.
	                        				if (typeCol<singleAlarmV.size()) {
	                        					String typeStr = (String)singleAlarmV.elementAt(typeCol); 
	                        					
	                        					// An empty type string is not sent to doAction, but
	                        					// it still counts as the single selection when
	                        					// allowMult is false.
	                        					if (typeStr.length() > 0) {
		                                        defOnAlarms.doAction(tmpStr ,typeStr); // act on selected alarm
		                                    }
	                        					//don't look for more if multiple alarm selection not allowed
	                        					if (!allowMult)
	                        					    idx = lItems.size(); 
	                        				}
				    		        	} 
				    		        }
			    		        }
			    		   		} 
			    		} catch (Exception e) {
			    			System.out.println("! exception in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms def online actions " + e.toString());
			    		} finally {
			    		    // The action is cleared to "0" in every case, success or exception, so
			    		    // a failed action is never repeated on a later call.
			    		    defOnActionInfo.setValue("0"); // clear action anyway to avoid retry
			    		}  
			    	} else {
			    		// Any value other than "0" that is not a known action is logged each call
			    		// and left unchanged.
			    		if(!tmpStr.equals("0")) {
							System.out.println("!ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms def online actions ( " + tmpStr + " )");
						}
			    	}
                  } 
			    else {
					System.out.println("ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() DEFONAlarmsListNr is empty!");
				}
                } // handle Def

                // History online actions are handled the same way, and they also support acting on
                // single items.
                if (hisOnEnabled && hisOnActionInfo != null) {

			    	if (hisOnAlarms.loadedListName.length()>0) {
			    		String tmpStr = hisOnActionInfo.getValue();				
                      
			    		// There are six handled actions: LIST acts on the whole list, TYPES uses
			    		// column 2, and ITEMS uses column 1 of the grid row.
			    		if(tmpStr.equals("ACKALRSHISTYPES") || tmpStr.equals("DELALRSHISTYPES") || tmpStr.equals("DELALRSHISLIST") || tmpStr.equals("ACKALRSHISLIST")  || tmpStr.equals("ACKALRSHISITEMS") || tmpStr.equals("DELALRSHISITEMS")   ){
			    		   try {
			    		   // In a history online grid row, column 1 holds the alarm item and
			    		   // column 2 the alarm type.
			    		   int itemCol = 1;
			    		   int typeCol = 2;
			    		   
			    		   // Whole-list actions pass dummyStr and ignore the selection.
			    		   if (tmpStr.equals("ACKALRSHISLIST") || tmpStr.equals("DELALRSHISLIST") ) {
			    		       hisOnAlarms.doAction(tmpStr ,dummyStr); // act on entire list
			    		   } else {
			    		        int idx=0; 
			    		        Integer selIdx;
			    		        
			    		        for(idx=0;idx< lItems.size();idx++) {
	                                
	                        		selIdx = (Integer)lItems.elementAt(idx);
	                        		
				    		        if (selIdx!=null) {
				    		        	int rowIdx = selIdx.intValue();
			                        
		                        		if (rowIdx<gridStrV.size()) {
		                        			Vector singleAlarmV = (Vector)gridStrV.elementAt(rowIdx);
		                        			
		                        			// The TYPES and ITEMS actions exclude each other, so
		                        			// at most one of the two branches acts on a given row.
		                        			if ((tmpStr.equals("ACKALRSHISTYPES") || tmpStr.equals("DELALRSHISTYPES"))&&  typeCol<singleAlarmV.size()) {
		                        				String typeStr = (String)singleAlarmV.elementAt(typeCol); 
		                        				
		                        				if (typeStr.length() > 0) {
			                                        hisOnAlarms.doAction(tmpStr ,typeStr); // act on selected alarm type
			                                    }
		    		        					//don't look for more if multiple alarm selection not allowed
		    		        					if (!allowMult)
		    		        					    idx = lItems.size(); 
		                        			} 
				    		        		// For item actions, allowMult false likewise ends the
				    		        		// loop after the first row whose item column exists.
				    		        		if ( (tmpStr.equals("ACKALRSHISITEMS") || tmpStr.equals("DELALRSHISITEMS") ) &&  itemCol<singleAlarmV.size()) {
				    		        			String itemStr = (String)singleAlarmV.elementAt(itemCol); 
		                        				
					                        	if (itemStr.length() > 0)  {
			                                        hisOnAlarms.doAction(tmpStr ,itemStr); // act on selected alarm item
			                                    }
		    		        					//don't look for more if multiple alarm selection not allowed
		    		        					if (!allowMult)
		    		        					    idx = lItems.size(); 
		                        			}
				    		        	} 
			    		        	} 
			    		        }
			    		   }
			    		} catch (Exception e) {
			    			System.out.println("! exception in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms his online actions " + e.toString());
			    		} finally {
			    			// The action is cleared before the return, and the return in finally
			    			// ends the method as soon as this block has run.
			    			hisOnActionInfo.setValue("0"); // clear action anyway to avoid retry
			    			return;
			    		}  
			    	} else {
                      
						if(!tmpStr.equals("0")) {
							System.out.println("!ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms his online actions ( " + tmpStr + " )");
						}
			    	}
                  } 
			    else {
					// This is printed when the history online list is enabled with an action info
					// but is not loaded. The action value is then left untouched.
					System.out.println("ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() HISONAlarmsListNr is empty!");
				}
                } // handle His
             
            }

        } catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() " +
                               e.toString());
        }	  
    }
    
    /**
     * Routine to save offline alarms to a file under interactive user control
     */
    public boolean saveHisOffAlarmsToFile() {
    	
    	// The method returns true on cancel and on a completed write, and false only when an
    	// exception reaches the outer catch.
    	boolean retStatValue = false;
        try {
				try {
					// The wait cursor is set first. Each return path below resets it to the
					// default cursor.
					AppState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.
						WAIT_CURSOR));
				}
				catch (Exception e) {
					System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
				}

            	
                // Standard Java save file dialog

                String matName = "";
                String saveFileName = "";

               // The dialog is created on first use and kept in the field, so later calls reuse
               // the same dialog object.
               if (saveFileDialog == null) {
                    saveFileDialog = new FileDialog(AppState.mainFrame, "Save file",
                                      FileDialog.SAVE);                                               					
                }
                saveFileDialog.setTitle("Save");
                saveFileDialog.setModal(true);

                // The dialog is modal, so show blocks until the user picks a file or closes it.
                saveFileDialog.show();

                String theDirectory = saveFileDialog.getDirectory();
                String theFile = saveFileDialog.getFile();

                // AWT reports Cancel or closing the window as a null file name.
                if (theFile == null) {//user has pressed cancel or X
					retStatValue = true;
					try {
						AppState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.
							DEFAULT_CURSOR));
					} catch (Exception e) {
						System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
					}
					return retStatValue;
				}
				else if (theDirectory.endsWith(File.separator))
                    matName = theDirectory + theFile;
                else
                    matName = theDirectory + File.separator + theFile;

                saveFileName = matName;
                if (AppState.debug) {
                    System.out.println(
                        "AlarmingMacroExtSaia.saveHISOFFAlarmsToFile The save file name is: " + saveFileName);
                }

                // The constructor creates or truncates the file before any content is built, and
                // it throws if the path cannot be opened. That exception goes to the outer catch,
                // which returns false.
                FileOutputStream  fout = new FileOutputStream(saveFileName);
                if (fout == null) {
                    System.out.println(
                        "Error in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile  the FileOutputStream is null");
                    try {
						AppState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.
							DEFAULT_CURSOR));
					} catch (Exception e) {
						System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
					}
					retStatValue = true;
					return retStatValue;
                }
                else {
                	
                    // If the offline list is disabled, unnamed or unloaded, the buffer stays empty
                    // and an empty file is still written.
                    StringBuffer savFileBuf = new StringBuffer();
                    
                    if (hisOffEnabled) {
            	    
            	    	if (hisOffListNrInfo != null) {
			    			if (hisOffAlarms.loadedListName.length()>0) {

					            // The header is written only when rows is non-null, so a loaded
					            // list with null rows also produces an empty file.
					            if (hisOffAlarms.rows != null) {
								    AlarmRow tmpAlmR;
		
		                        	// The file holds the header and then one line per non-null
		                        	// row, in the current order of rows, which sortHisOffAlarms
		                        	// may have changed.
		                        	savFileBuf.append( AlarmRow.getFileHeader());
			                
								    // Null rows are skipped, so the file can have fewer lines than
								    // rows.size().
								    for (int idx2=0;idx2<hisOffAlarms.rows.size();idx2++) {
					                    tmpAlmR = (AlarmRow)hisOffAlarms.rows.elementAt(idx2);
					                    if (tmpAlmR!=null) {
					                    	savFileBuf.append(tmpAlmR.toFileLine());

					                    }
								    }

					            }
			    			}
			    			else {
			    				System.out.println("ERROR in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile() HISOFFAlarmsListNr is empty");
			    			}
			    		} else {
			    			System.out.println("ERROR in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile() HISOFFAlarmsListNrInfo is null!");
			    		}
                    }

                    // String.getBytes() with no argument encodes with the platform default
                    // charset.
                    byte[] savFileBytes = savFileBuf.toString().getBytes();
                    // The finally closes the stream even if the write fails. The failure itself
                    // still reaches the outer catch, which returns false.
                    try {
                        fout.write(savFileBytes, 0, savFileBytes.length); 
                    
                        fout.flush(); //force the bytes to the file  
                    } finally {
                        fout.close();
                    }
                
					// A cursor failure is only printed and does not change the true result.
					try {
						AppState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.
							DEFAULT_CURSOR));
					} catch (Exception e) {
						System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
					}

					// Reaching this point means the buffer was written and the stream closed.
					retStatValue = true;
					return retStatValue;
                }

        } catch (Exception e) {
            // Any failure ends here with false, after the cursor is restored to the default.
            System.out.println("! AlarmingMacroExtSaia.saveHISOFFAlarmsToFile failed, " +
                               e.toString());
            
			try {
				AppState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.
					DEFAULT_CURSOR));
			} catch (Exception ea) {
				System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
			}

                                    
			try {
				AppState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.
					DEFAULT_CURSOR));
			} catch (Exception ed) {
				System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor " + ed.getMessage());
			}
        }
        // This return is reached only through the catch above, since every other path returns
        // earlier.
        return retStatValue;
    }
    
 

	/**
	 * Routine that parses alarm lists values into display str format of the list they were read for
	 */
	public void setAlarmDisplayStrs(Vector alarmList) {
	    
        // The method works out which list alarmList belongs to by comparing references with ==. A
        // Vector with equal content that is a different object matches no branch and produces no
        // output.
        StringBuffer tmpBuffer = new StringBuffer();
		String tmpStr = "";
		
		try {
			if (AppState.alarmingActive) {
			    
			    // The def-online branch expects the defPageRows vector and casts its elements to
			    // AlarmItem.
			    if (defOnEnabled && alarmList == defOnAlarms.defPageRows) {
			    	
			    	if (defOnListNrInfo != null) {
			    		if (defOnAlarms.loadedListName.length()>0) {
			    		    
			    			// The output starts with the base text from defOnDisplayTextBase, and
			    			// the rows are appended after it.
			    			tmpBuffer = new StringBuffer(defOnDisplayTextBase.getValue());
			    			
							if (!tmpBuffer.toString().endsWith("\u00a2") && !tmpBuffer.toString().endsWith("\\n")) {
			    			    tmpBuffer.append("\\n");
			    			}
							
							AlarmItem tmpAlarmItem;
							
							// Each element becomes one line. Example: colorStr "C1", priority 3,
							// text "Pump", no times and nr 7 gives
							// #sbc;C1#\t3\tPump\tNV\tNV\tNV\t7, where NV stands for
							// IMasterAlarm.NO_VALUE and \t is literal.
							for (int idx=0;idx<alarmList.size();idx++) {
								
								tmpStr = "";
								
								// An element that is not an AlarmItem throws ClassCastException,
								// which stops the whole rendering. The exception is printed to
								// System.err.
								tmpAlarmItem = (AlarmItem)alarmList.elementAt(idx);
								
								if (tmpAlarmItem!= null) {
									// Each line starts with a "#sbc;" prefix and the row's
									// colorStr closed by "#", and then the tab-separated fields
									// follow.
									tmpStr = tmpStr + "#sbc;";
									tmpStr = tmpStr + tmpAlarmItem.colorStr;
									tmpStr = tmpStr + "#";
									tmpStr = tmpStr + "\\t";
									tmpStr = tmpStr + Integer.toString(tmpAlarmItem.priority);													
									tmpStr = tmpStr + "\\t";
									tmpStr = tmpStr + tmpAlarmItem.text;													
									tmpStr = tmpStr + "\\t";
									// A time of 0 ms is treated as unset and shown as
									// IMasterAlarm.NO_VALUE instead of a date.
									if (tmpAlarmItem.onTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									} else {
										// The shared displayDate object is overwritten for each
										// time before it is formatted, so its value after the call
										// is the last time shown.
										displayDate.setTime(tmpAlarmItem.onTime.getMillis());										
										tmpStr = tmpStr + AppState.formatDateTime(displayDate,true,AppState.getDateStyle()==AppState.localDateStyle,AppState.timeFormatOption);
									}
									tmpStr = tmpStr + "\\t";
									if (tmpAlarmItem.offTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									}										
									else {
										displayDate.setTime(tmpAlarmItem.offTime.getMillis());										
										tmpStr = tmpStr + AppState.formatDateTime(displayDate,true,AppState.getDateStyle()==AppState.localDateStyle,AppState.timeFormatOption);
									}
									tmpStr = tmpStr + "\\t";
									// The state text appears only when at least one of the two
									// times is set. Otherwise NO_VALUE is shown.
									if (tmpAlarmItem.onTime.getMillis() == 0l && tmpAlarmItem.offTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									}	
									else {
										tmpStr = tmpStr + tmpAlarmItem.stateStr;													
									}
									tmpStr = tmpStr + "\\t";
									// In the def-online layout the alarm nr comes last. The
									// history layouts put nr first and omit it at the end.
									tmpStr = tmpStr + Integer.toString(tmpAlarmItem.nr);
								}
	
								tmpBuffer.append(tmpStr);
								
								// Add marker for next line in multiline text 
								if (tmpStr != null) {
								    tmpBuffer.append("\\n");									
								}
							} 							    
	
			    			if (tmpBuffer != null) {
			    			    defOnDisplayTextInfo.setValue(tmpBuffer.toString());
			    			}
			    		}
			    		else { // DEFONAlarmsListNr is empty
			    			System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNr is empty");
			    		}
			    	} else { // DEFONAlarmsListNrInfo null
			    		System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNrInfo is null!");
			    	}
			    }
			    
			    // The history online branch expects hisPageRows and casts its elements to
			    // AlarmRow.
			    if (hisOnEnabled && alarmList == hisOnAlarms.hisPageRows) {
			    	
			    	if (hisOnListNrInfo != null) {
			    		if (hisOnAlarms.loadedListName.length()>0) {
			    		    
			    			// The base text comes from hisOnDisplayStrInfo, while the result is
			    			// written to hisOnDisplayTextInfo.
			    			tmpBuffer = new StringBuffer(hisOnDisplayStrInfo.getValue());
			                
			    			if (!tmpBuffer.toString().endsWith("\u00a2") && !tmpBuffer.toString().endsWith("\\n")) {
			    			    tmpBuffer.append("\\n"); 
			    			}
							
							AlarmRow tmpAlarmRow;
							for (int idx=0;idx<alarmList.size();idx++) {
								
								tmpStr = "";
								
								// A null element leaves tmpStr empty, but the separator below is
								// still added, so it renders as an empty line.
								tmpAlarmRow = (AlarmRow)alarmList.elementAt(idx);
								
								if (tmpAlarmRow!= null) {
									// Field order here: colour prefix, nr, priority, text, on
									// time, off time, state.
									tmpStr = tmpStr + "#sbc;";
									tmpStr = tmpStr + tmpAlarmRow.colorStr;													
									tmpStr = tmpStr + "#";
									tmpStr = tmpStr + "\\t";
									// The alarm nr follows the colour prefix directly, unlike the
									// def-online layout.
									tmpStr = tmpStr + Integer.toString(tmpAlarmRow.nr);													
									tmpStr = tmpStr + "\\t";													
									tmpStr = tmpStr + Integer.toString(tmpAlarmRow.priority);
									tmpStr = tmpStr + "\\t";													
									tmpStr = tmpStr + tmpAlarmRow.text;
									tmpStr = tmpStr + "\\t";													
									if (tmpAlarmRow.onTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									} else {
										displayDate.setTime(tmpAlarmRow.onTime.getMillis());										
										tmpStr = tmpStr + AppState.formatDateTime(displayDate,true,AppState.getDateStyle()==AppState.localDateStyle,AppState.timeFormatOption);
									}
									tmpStr = tmpStr + "\\t";													
									if (tmpAlarmRow.offTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									}										
									else {
										displayDate.setTime(tmpAlarmRow.offTime.getMillis());										
										tmpStr = tmpStr + AppState.formatDateTime(displayDate,true,AppState.getDateStyle()==AppState.localDateStyle,AppState.timeFormatOption);
									}
									tmpStr = tmpStr + "\\t";
									if (tmpAlarmRow.onTime.getMillis() == 0l && tmpAlarmRow.offTime.getMillis()==0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									}	
									else {
										tmpStr = tmpStr + tmpAlarmRow.stateStr;													
									}
								 }
								
								tmpBuffer.append(tmpStr);
								
								// Add marker for next line in multiline text 
								if (tmpStr != null) {
								    tmpBuffer.append("\\n");								     									
								}
							} 							    
	
							if (tmpBuffer != null) {
			    				hisOnDisplayTextInfo.setValue(tmpBuffer.toString());
			    			}
						}
			    		else { // HISONAlarmsListNr is empty
			    			System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNr is empty");
			    		}
			    	} else { // HISONAlarmsListNrInfo null
			    		System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNrInfo is null!");
			    	}
			    }
			    
			    // The offline branch matches only the live hisOffAlarms.rows reference. If the
			    // field was swapped for a cached list, the new list's rows vector is the one that
			    // matches.
			    if (hisOffEnabled && alarmList == hisOffAlarms.rows) {
			    	
			    	if (hisOffListNrInfo != null) {
			    		if (hisOffAlarms.loadedListName.length()>0) {
			    		    
			    			// The offline display starts from hisOffDisplayStrInfo and has the
			    			// same row layout as the history online display.
			    			tmpBuffer = new StringBuffer(hisOffDisplayStrInfo.getValue());
			                
			    			if (!tmpBuffer.toString().endsWith("\u00a2") && !tmpBuffer.toString().endsWith("\\n")) {
			    			    tmpBuffer.append("\\n"); 
			    			}
							
							AlarmRow tmpAlarmRow;
							for (int idx=0;idx<alarmList.size();idx++) {
								
								tmpStr = "";
								
								tmpAlarmRow = (AlarmRow)alarmList.elementAt(idx);
								
								// The offline rows use the same field order: colour, nr, priority,
								// text, on time, off time, state.
								if (tmpAlarmRow!= null) {
									tmpStr = tmpStr + "#sbc;";
									tmpStr = tmpStr + tmpAlarmRow.colorStr;													
									tmpStr = tmpStr + "#";
									tmpStr = tmpStr + "\\t";
									tmpStr = tmpStr + Integer.toString(tmpAlarmRow.nr);													
									tmpStr = tmpStr + "\\t";													
									tmpStr = tmpStr + Integer.toString(tmpAlarmRow.priority);
									tmpStr = tmpStr + "\\t";													
									tmpStr = tmpStr + tmpAlarmRow.text;
									tmpStr = tmpStr + "\\t";													
									if (tmpAlarmRow.onTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									} else {
										displayDate.setTime(tmpAlarmRow.onTime.getMillis());										
										tmpStr = tmpStr + AppState.formatDateTime(displayDate,true,AppState.getDateStyle()==AppState.localDateStyle,AppState.timeFormatOption);
									}
									tmpStr = tmpStr + "\\t";													
									if (tmpAlarmRow.offTime.getMillis() == 0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									}										
									else {
										displayDate.setTime(tmpAlarmRow.offTime.getMillis());										
										tmpStr = tmpStr + AppState.formatDateTime(displayDate,true,AppState.getDateStyle()==AppState.localDateStyle,AppState.timeFormatOption);
									}
									tmpStr = tmpStr + "\\t";
									if (tmpAlarmRow.onTime.getMillis() == 0l && tmpAlarmRow.offTime.getMillis()==0l) {
										tmpStr = tmpStr + IMasterAlarm.NO_VALUE;													
									}	
									else {
										tmpStr = tmpStr + tmpAlarmRow.stateStr;													
									}
								 }
								
								tmpBuffer.append(tmpStr);
								
								// Add marker for next line in multiline text 
								if (tmpStr != null) {
								    tmpBuffer.append("\\n");								     									
								}
							} 							    
	
							if (tmpBuffer != null) {
			    				// The finished text replaces the previous offline display text as
			    				// a whole.
			    				hisOffDisplayTextInfo.setValue(tmpBuffer.toString());
			    			}
						}
			    		else { // HISOFFAlarmsListNr is empty
			    			System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNr is empty");
			    		}
			    	} else { // HISOFFAlarmsListNrInfo null
			    		System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNrInfo is null!");
			    	}
			    }
			   
			}
		}
		catch (Exception e) {
			// Unlike the other methods, this one reports exceptions on System.err.
			System.err.println("! exception in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() " + e.toString());
		}
	}
    
    
    
	/**
	 * Internal routine that reads alarm list and formats in file view
	 * 
	 * @return boolean value = true if update is done, false otherwise
	 */
    public boolean updateDisplayLines(int nbrLines) {
    	
        // The result reports only whether the page changed. It stays false when nothing was
        // rendered.
        boolean retStat = false;
    	// -1 marks an invalid page. It is reset before each list so that the lists do not share a
    	// parsed value.
    	int pageNrInt = -1;
    	Vector tmpAlmV = new Vector();
        try {
            if (AppState.alarmingActive) {

                if (defOnEnabled) { 
			    	if (defOnListNrInfo != null) {
			    		if (defOnAlarms.loadedListName.length()>0) {
			    		    
			    		    // The page count below is worked out from the nbrLines argument, not
			    		    // from the displayLines field.
			    		    pageNrInt = -1;
			    		    
			    		    String tmpStr = defOnPageNrInfo.getValue();			    		    
			    		    if (tmpStr.length() > 0) {
			    		   		try {
			    		   		    pageNrInt = Integer.parseInt(tmpStr);
			    				} catch (Exception e) {
			    					System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() while converting def list integer page nr " + e.toString());
			    				}
			    			}
			    		    // Example with nbrLines 10 and a page count of 2: pages 0, 1 and 2 are
			    		    // accepted, while 3, -1, "" and unparsable text reset the info to "0"
			    		    // without rendering.
			    		    if (pageNrInt>=0 && pageNrInt<= defOnAlarms.getDefPageCount(nbrLines) ) {
			    		        defOnAlarms.prepareDefPage(pageNrInt,nbrLines); // get display from PageNr info    			    		
			    		        // prepareDefPage is called first to fill defPageFirst and
			    		        // defPageLast. A negative value in either one skips rendering and
			    		        // leaves retStat unchanged.
			    		        if (defOnAlarms.defPageFirst>=0 && defOnAlarms.defPageLast >=0) {
			    		            // The def page is fetched with displayX and displayY in
			    		            // addition to the page nr.
			    		            tmpAlmV = defOnAlarms.getDefPageAlarms(pageNrInt, displayX, displayY);			    		        
			    		            
			    		            // An empty page resets the stored page nr to "0", but the
			    		            // empty vector is still rendered below. The base text is
			    		            // therefore written with no rows.
			    		            if (tmpAlmV.size() == 0) {
			    		                System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() returns an empty vector so DEFONPageNr may not be correct " + Integer.toString(pageNrInt) + " So sets to 0");
			    		                defOnPageNrInfo.setValue("0"); // reset page nr
			    		            }
			    		            
			    		            // The result comes from the list's own page-changed flag, read
			    		            // right after the page is prepared.
			    		            retStat = defOnAlarms.defPageChanged;
			    		            setAlarmDisplayStrs(tmpAlmV);
			    		        }
			    		    }
			    		    else  {
			    		        // An out-of-range page is corrected here, so the next call renders
			    		        // page 0.
			    		        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONPageNr not in correct ranges  " + Integer.toString(pageNrInt) + " So sets to 0");
    		                	defOnPageNrInfo.setValue("0"); // reset page nr
			    		    }
			    		} 
			    		else { // DEFONAlarmsListNr is empty
			    			System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONAlarmsListNr is empty");
			    		}
			    	} else { // DEFONAlarmsListNrInfo null
			    		System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONAlarmsListNrInfo is null!");
			    	}
                } // def Alarms

                // The history online list is paged the same way, with getHisPageCount and
                // prepareHisPage. The offline list is not handled by this method.
                if (hisOnEnabled) { 
			    	if (hisOnListNrInfo != null) {
			    		if (hisOnAlarms.loadedListName.length()>0) {
			    		    
			    		    pageNrInt = -1;
			    		    
			    		    String tmpStr = hisOnPageNrInfo.getValue();			    		    
			    		    if (tmpStr.length() > 0) {
			    		   		try {
			    		   		    pageNrInt = Integer.parseInt(tmpStr);
			    				} catch (Exception e) {
			    					System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() while converting his list integer page nr " + e.toString());
			    				}
			    			}
			    		    // The bound is again inclusive, so the page nr may equal the page
			    		    // count.
			    		    if (pageNrInt>=0 && pageNrInt<= hisOnAlarms.getHisPageCount(nbrLines) ) {
			    		        hisOnAlarms.prepareHisPage(pageNrInt,nbrLines); // get display from PageNr info
			    		        if (hisOnAlarms.hisPageFirst >=0 && hisOnAlarms.hisPageLast >=0) {
			    		            // The history page is fetched by page nr only, without display
			    		            // coordinates.
			    		            tmpAlmV = hisOnAlarms.getHisPageAlarms(pageNrInt);
			    		            
			    		            if (tmpAlmV.size() == 0) {
			    		                System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() returns an empty vector so HISONPageNrInfo may not be correct " + Integer.toString(pageNrInt) + " So sets to 0");
			    		                hisOnPageNrInfo.setValue("0"); // reset page nr
			    		            }
			    		            
			    		            // This is an assignment, not an OR, so when both lists render,
			    		            // the history online flag replaces the def-online result.
			    		            retStat = hisOnAlarms.hisPageChanged;
			    		            setAlarmDisplayStrs(tmpAlmV);
			    		        }
			    		    }else {
			    		        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONPageNr not in correct ranges  " + Integer.toString(pageNrInt) + " so sets to 0");
	                            hisOnPageNrInfo.setValue("0"); // reset page nr
			    		    }
			    		}
			    		else { // HISONAlarmsListNr is empty
			    			System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONAlarmsListNr is empty");
			    		}
			    	} else { // HISONAlarmsListNrInfo null
			    		System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONAlarmsListNrInfo is null!");
			    	}
                } // handle hisONAlarms
            }

        } catch (Exception e) {
            System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() " +
                               e.toString());
        }	
        // With both lists rendered, the returned value reflects only hisPageChanged. With only the
        // def list rendered, it reflects defPageChanged.
        return retStat;
    }

}
