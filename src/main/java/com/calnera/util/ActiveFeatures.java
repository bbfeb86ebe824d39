package com.calnera.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This is the centralized point for feature and configuration activations.
 * <p>Each feature is activated externally by a single environment variable used as a Boolean Flag.</p>
 */
 public abstract class ActiveFeatures {

	/** Just my logger */
	private static final XLogger _log = XLoggerFactory.getXLogger (ActiveFeatures.class);

	// == Annotation
	/**
	 * var: variable to be used as activation source
	 * mode: "anti" mode means that the feature will be ON by default, and turned OFF by defining NO_&lt;var&gt;
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public  @interface Feature {
		/** Environment variable whose presence drives the feature */
		public String var();
		/* false for feature OFF by default, true for feature ON by default */
		public boolean mode() default false;
	}

	// == Fields

	private static final boolean  DIRECT =  false;
	/**
	 * Matches Feature.mode(): true means on by default and turned off by NO_<var>.
	 */
	private static final boolean  ANTI   =  true;

	// == Static Methods
	
	/**
	 * @param env Environment variable to look for
	 * @return <code>true</code> is the environment variable is set, <code>false</code> if not
	 */
	private static final boolean isActive(String env){
		// Only the presence of the variable counts, never its value. A variable set to "false" or
		// "0" still activates the feature.
		if ( System.getenv( env ) != null) return true;
		return false;
	}
	
	/**
	 * @param env  Environment variable to look for
	 * @param anti if <code>true</code>, the feature is active unless NO_<code>env</code> is set
	 * @return <code>true</code> if the feature is active, <code>false</code> otherwise
	 */
	private static final boolean isActive(String env, boolean anti){
		// In anti mode only NO_<env> is read. Setting <env> itself has no effect: a feature that
		// is on by default cannot be switched on or off through its own name.
		if (anti){
            // Example: var "USE_PLMLOG" is checked as "NO_USE_PLMLOG". The prefix is case
            // sensitive and has no separator beyond the underscore shown.
            String ANTIenv = "NO_" + env;
            boolean active = isActive(ANTIenv);
            if( active ){ _log.info("{}->Not Active ({} is defined)", env, ANTIenv); }
            else        { _log.info("{}->Active.", env); }

			// Negated because defining the NO_ variable turns the feature off.
			return !active;
		} else{			
            boolean active = isActive(env);
            if( active ){ _log.info("{}->Active", env); }
            else        { _log.info("{}->Not Active", env); }
			return active;
		}
	}

	// == Features
	/** Activates the PLMLOG macro */
	@Feature(var="USE_PLMLOG",   mode=ANTI)         public static final Boolean   isPLMLOGOn                                = null;
	/** Disables the dynamic loading of DLAttributes.txt and DLWorkspace Attributes.txt files. */
	@Feature(var="DLAttributesOFF")                 public static final Boolean   DLAttributesOFF                           = null;
	/** PlanningData PBV */
	@Feature(var="PCSTST_PROTO_PBV")                public static final Boolean   isProtoPBV                                = null;
	/** Disable configuration rules in the expand method */
	@Feature(var="DISABLE_CONFIG_RULES_IN_EXPAND_METHOD") public static final Boolean areConfigRulesInExpandMethodDisabled   = null;
	/** SR Migration Marker Suffix */
	@Feature(var="SRMigration_MarkerSuffix") 				  public static final Boolean   SRMigration_MarkerSuffix   = null;
	/**
	 * On unless NO_SaveTriggers is defined.
	 */
	@Feature(var="SaveTriggers",   mode=ANTI)       		  public static final Boolean   isSaveTriggers   	      = null;
	/** Always on, not driven by the environment */
	public static final Boolean   ir0613945   		  = true;
	/** Use old check method */
	@Feature(var="oldCheck")                                public static final Boolean   oldCheck                                         = null;
	/** Use old fetchObjects method */
	@Feature(var="oldFetchObjects")                         public static final Boolean   oldFetchObjects                                  = null;
	/** Turn ON VPLMExpand traces */                                   														
	@Feature(var="VPLMEXPAND_ACTIVATE_TRACES")              public static final Boolean   isExpandVerbose          = null;                        
	/** ImportLCData */                                   
	@Feature(var="ImportLCData",   mode=ANTI) public static final Boolean isImportLCData                                   = null;
	/** Workspace update stream */                                   
	@Feature(var="WSP_UPDATESTREAM",   mode=ANTI) public static final Boolean isWspUpdateStream                                   = null;
	/** WorkspaceMappingTable ON */                                   
	@Feature(var="WSP_MAPPINGTABLE",   mode=ANTI) public static final Boolean isWorkspaceMappingTableEnabled                                   = null;
	/** Allows version name modification */
	@Feature(var="ALLOW_VERSION_NAME_MODIFICATION") public static final Boolean isVersionNameModificationAllowed = null;
	/** PLMID v2 ON */
	@Feature(var="PLMIDV2",   mode=ANTI)  public static final Boolean isPLMIDv2                                = null;
	/** OptimSRLight */
	@Feature(var="OptimSRLight",   mode=ANTI)  public static final Boolean isOptimSRLight                                = null;
	/** Substitute */
	@Feature(var="VPE_SUBSTITUTE",   mode=ANTI)  public static final Boolean isSubstituteEnabled                                = null;
	/** Delete last version */
	@Feature(var="DELETELASTVERSION", mode = ANTI) public static final Boolean isDELETELASTVERSION = null;
	/** ActivateLinksOnAttributes */
	@Feature(var="ActivateLinksOnAttributes") public static final Boolean isActivateLinksOnAttributes = null;
	/** Enable Server Save in CCM */
	@Feature(var="CCMSERVERSAVE") public static final Boolean isCCMServerSaveEnabled = null;
	/** Disable repository check in CCM */
	@Feature(var="CCMDISABLEREPOCHECK") public static final Boolean isCCMRepoCheckDisabled = null;
	/** IterationODTMode */
	@Feature(var="IterationODTMode") public static final Boolean isIterationODTMode = null;
	/** NewImport */
	@Feature(var="NewImport") public static final Boolean isNewImport = null;
	/** OptimOnePLMID */
	@Feature(var="OptimOnePLMID") public static final Boolean isOptimOnePLMIDEnabled = null;
	/** SRonPATH */
	@Feature(var="SRonPATH", mode=ANTI) public static final Boolean isSRonPATH = null;
	/** SearchEngine */
	@Feature(var="SearchEngine") public static final Boolean isSearchEngineEnabled = null;
	/** EnableRelWhiteList */
	@Feature(var="EnableRelWhiteList", mode =ANTI) public static final Boolean isRelWhiteListEnabled = null;
	/** NativeCESTAMP */
	@Feature(var="NativeCESTAMP", mode = ANTI) public static final Boolean isNativeCESTAMP = null;
	/** EnableCCMInDWS */
	@Feature(var="EnableCCMInDWS") public static final Boolean isCCMInDWSEnabled = null;
	/** EnableReportOutputInSave */
	@Feature(var="EnableReportOutputInSave") public static final Boolean isReportOutputInSaveEnabled = null;
	/** WebcoreReadOnlyMode */
	@Feature(var="WebcoreReadOnlyMode") public static final Boolean isWebcoreReadOnlyMode = null;
	/** SetExpand */
	@Feature(var="SetExpand", mode=ANTI) public static final Boolean isSetExpandEnabled = null;
	/** SetNavigate */
	@Feature(var="SetNavigate", mode=ANTI) public static final Boolean isSetNavigateEnabled = null;
	/** SetSelect */
	@Feature(var="SetSelect") public static final Boolean isSetSelectEnabled = null;
	/** RemoveTypeInFetchQueries */
	@Feature(var="RemoveTypeInFetchQueries", mode = ANTI) public static final Boolean isRemoveTypeInFetchQueriesEnabled = null;
	/** Generation of XMQL */
	@Feature(var="generateXMQL") public static final Boolean isGenerateXMQL = null;
	/** Enable DWS traces */
	@Feature(var="DWSTraceEnable", mode = ANTI) public static final Boolean isDWSTraceEnable = null;
	/** Changed pattern for CEstamp */
	@Feature(var="NewCEStampPattern", mode = ANTI) public static final Boolean isNewCEStampPattern = null;
	/** Composition */
	@Feature(var="EnableComposition", mode = ANTI) public static final Boolean isCompositionEnabled = null;
	/** CheckReserveUnreserveAccess */	
	@Feature(var="CheckReserveUnreserveAccess") public static final Boolean CheckReserveUnreserveAccess = null;
	/** AbortOnInconsistentOutOfScope */
	@Feature(var="AbortOnInconsistentOutOfScope", mode = ANTI) public static final Boolean abortOnInconsistentOutOfScope = null;	
	/** ForceWSPReservationChecks */	
	@Feature(var="ForceWSPReservationChecks", mode = ANTI) public static final Boolean forceWSPReservationChecks = null;
	/** enable filtering of users/groups the current user is not allowed to see. */
	@Feature(var="EOL_Filter_Denied") public static final Boolean isFilterDeniedEnabled = null;
	/** enable ownership info output */
	@Feature(var="EOL_Dump_Ownership_Info") public static final Boolean isDumpOwnershipInfoEnabled = null;
	/** Init POV from composer */
	@Feature(var="InitPovFromComposer") public static final Boolean initPovFromComposer = null;
	/** Feature to select the old pov interface **/
	@Feature(var="OldPOV") public static final Boolean OldPOV = null;
	/** GetSelectExpand in Navigate and Expand fetch methods **/
	@Feature(var="GetSelectExpand_Navigate", mode=ANTI) public static final Boolean isGetSelectExpand_NavigateEnabled = null;
	/** put concurrency control on WSP_MAPPINGTABLE */
	@Feature(var="WSP_MT_CONCURRENCY_CONTROL", mode=ANTI) public static final Boolean enableWspMappingTableConcurrencyControl = null;
	/** Internal configuration BL **/
	@Feature(var="CfgInternalBL", mode=ANTI) public static final Boolean isCfgInternalBL_ON = null;
	/** Activate single matrix of composition */
	@Feature(var="ACTIVATE_CFG_SINGLE_MATRIX") public static final Boolean isSingleMatrixOfCompositionEnabled = null;
	/** Allow the Change Log Data extraction from trigger mode access **/
	@Feature(var="ChangeLog_Access_From_Triggers") public static final Boolean ChangeLog_Access_From_Triggers = null;
	/** Activate Composer business Rule Composer_MAND_ForRepOnceInstantiable */
	@Feature(var="Composer_MAND_ForRepOnceInstantiable") public static final Boolean Composer_MAND_ForRepOnceInstantiable = null;
	/** Activate Composer business Rule Composer_MAND_ForPortAndCnx */
	@Feature(var="Composer_MAND_ForPortAndCnx") public static final Boolean Composer_MAND_ForPortAndCnx = null;
	/** Disable old dico API */
	@Feature(var="OldDicoAPIDisabled") public static final Boolean isOldDicoAPIDisabled = null;
	/** DISABLE ECA checks */
	@Feature(var="DISABLE_ECA_CHECKS") public static final Boolean Disable_ECA_Checks = null;	
	/** enable SR last PID and Role */
	@Feature(var="SRLastPIDAndRole", mode = ANTI) public static final Boolean isSRLastPIDAndRoleEnabled = null;
	/** enable SR last PID and Role write back only **/
	@Feature(var="SRLastPIDAndRoleWriteOnly", mode = ANTI) public static final Boolean isSRLastPIDAndRoleWriteOnlyEnabled = null;
	/** Enable Clone Boid Path via VPLMExpand **/
	@Feature(var="KernelClonePath") public static final Boolean isKernelClonePath = null;
	/** Enable PATHTYPE **/
	@Feature(var="PATHTYPE") public static final Boolean isPathTypeEnabled = null;   
	@Feature(var="ChangelogOnFT", mode = ANTI) public static final Boolean isChangeLogOnFTEnabled = null; // Enable ChangeLog on Freeze/Thaw
	/** Disable Client Tasks Checks */   
	@Feature(var="DISABLE_CLIENTTASKS_CHECKS")        public static final Boolean Disable_ClientTasks_Checks                  = null;
	/** DISABLE_FORK_DEPENDENCIES */   
	@Feature(var="DISABLE_FORK_DEPENDENCIES")        public static final Boolean isForkDepencenciesDisabled                         = null;
	/** ENABLE_MULTI_VAULT */   
	@Feature(var="ENABLE_MULTI_VAULT")        public static final Boolean isMultiVaultEnabled                    = null;
	/** Change On Context Concept, disabled by default */
	@Feature(var="ChangeOnContext2017xFD04", mode = DIRECT)public static final Boolean isChangeOnContext2017xFD04             = null;
	/** Check version is not empty when exported version rule is specified */
	@Feature(var="VPM_CHECK_VERSION_NAME", mode = DIRECT)public static final Boolean isCheckVersionNameEnabled              = null;
	/** Disable CA check in higher level method */
	@Feature(var="DisableCACheck", mode = ANTI)public static final Boolean isDisableCACheck                              = null;
	/** Enable reservation check before initiating the revise */
	@Feature(var="RESERVATION_CHECK_BEFORE_REVISE", mode = DIRECT)public static final Boolean isReservationCheckON                                 = null;

static { initAllFeatures(); }

	// == Activation Methods

	/**
	 * Set all annotated features based on {@link #isActive(String, boolean)}
	 * and {@link #setFinalStatic(Field, Object)}
	 */
	private static void initAllFeatures() {
		// Only public fields are returned by getFields, so a flag must be public to be
		// initialised. The Feature annotation has RUNTIME retention, which getAnnotation below
		// needs. This runs from the static block placed after every field declaration. Static
		// initialisers run in textual order, so the "= null" initialisers have already run and are
		// then overwritten. Moving the block above the fields would let those initialisers reset
		// every flag to null.
		Field mxfields[] = ActiveFeatures.class.getFields();
		for (int i=0; i < mxfields.length; i++) {
			Feature feature = mxfields[i].getAnnotation(Feature.class);
			if (feature != null){
				try {
					// A failure on one field is logged and the loop goes on. That field stays
					// null, so unboxing it later throws NullPointerException.
					setFinalStatic( mxfields[i] , isActive(feature.var(), feature.mode() ) ? Boolean.TRUE : Boolean.FALSE);
				} catch (Throwable e) { _log.catching(e);  _log.error("ERROR while setting {}", mxfields[i].getName()); }		
			}
		}
	}

	/** Assigns a static final field through sun.misc.Unsafe (reflection hides the modifiers field since Java 12). */
	private static void setFinalStatic(Field field, Object newValue) throws Exception{
		// theUnsafe is the private static singleton of sun.misc.Unsafe. It has to be made
		// accessible before it can be read.
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
		// Writes directly to the static field's storage and skips the final check that Field.set
		// would apply. Only the Boolean instance stored here is what readers see.
		unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), newValue);
	}
}
