/*
 * Serializable base object that carries one Long, theCount. Equality and hash are defined on that
 * value alone, with guard fields that stop re-entrant calls from recursing.
 */
package com.selmeria.tyhealth.yuhang.entity;

import java.io.Serializable;

/**
 * 基础pojo
 */


public class BasePojo  implements Serializable{
    // Fields    

	private Long theCount;
	

	// Constructors
	/** default constructor */
	public BasePojo() {
	}

	public Long getTheCount()
	{
		return theCount;
	}
	
	public void setTheCount(Long theCount)
	{
		this.theCount = theCount;
	}

	/** minimal constructor */
	public BasePojo( Long theCount ) {
		this.theCount = theCount;
	}
	
	/**
	 * Synchronized because the guard field __equalsCalc is shared state. While a comparison is
	 * running, a re-entrant call only checks identity against the object being compared. Otherwise
	 * theCount decides: null equals null, and 5 equals 5.
	 */
	public synchronized boolean equals( Object obj ){
        if ( !( obj instanceof BasePojo ) )
            return false;
        BasePojo that = ( BasePojo ) obj;
        if ( obj == null )
            return false;
        if ( this == obj )
            return true;
        if ( __equalsCalc != null ){
            return ( __equalsCalc == obj );
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = 
        ( ( this.theCount == null && that.getTheCount() == null )||
		(	this.theCount != null && 
			this.theCount.equals( that.getTheCount() ) ) 
			);
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    private Object __equalsCalc = null;
    /**
     * Gives 1 plus theCount's hash, or 1 when theCount is null; for theCount 5, Long's hash is 5,
     * so the result is 6. A re-entrant call returns 0.
     */
    public synchronized int hashCode(){
        if ( __hashCodeCalc ){
            return 0; // 正在计算hashCode，避免递归
        }else{
            __hashCodeCalc = true;
        }
        
        int _hashCode = 1;
        if ( getTheCount() != null ) {
        	_hashCode += getTheCount().hashCode();
        }
        
        __hashCodeCalc = false;
        return _hashCode;
    }
}
