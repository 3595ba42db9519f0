/* Native area-code library (stand-in); see README. */
