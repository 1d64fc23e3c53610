package br.ufsc.bridge.pec.backend.module.cidadao.command

/** The street situation of the citizens: the query that takes a set of citizen ids. */
typealias SituacaoDeRuaByCidadaoIdsQuery = SituacaoDeRuaByCidadaoIdQuery
