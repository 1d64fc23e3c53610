package br.ufsc.bridge.pec.model.querydsl

import com.querydsl.core.FetchableQuery
import com.querydsl.core.types.dsl.Expressions

/**
 * True when the query finds at least one row; only a constant is fetched, no entity is loaded.
 */
fun FetchableQuery<*, *>.fetchExists(): Boolean = select(Expressions.ONE).fetchFirst() != null
