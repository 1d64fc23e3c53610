/*
 * Narrows a Querydsl query over families to their dependents: members who are not the responsible
 * person, have not moved out, and are active, living citizens with a uuid. Two extension functions
 * apply the same joins and filters, one to JPQL entity queries and one to native SQL queries. Each
 * returns the same query so calls can be chained.
 */
package br.ufsc.bridge.pec.backend.module.territorio.helper

import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import com.querydsl.jpa.impl.JPAQuery
import com.querydsl.jpa.sql.JPASQLQuery

import org.apache.commons.lang3.BooleanUtils

object DependentesHelper {
    // Native SQL columns store flags as integers (1/0)
    private val numericBoolTruthy = BooleanUtils.toInteger(true)
    private val numericBoolFalsy = BooleanUtils.toInteger(false)

    /**
     * Joins through the familia() association and filters on the boolean entity properties.
     */
    fun <T> JPAQuery<T>.joinDependentesFamiliares(familia: QFamilia, cidadaoNucleoFamiliar: QCidadaoNucleoFamiliar, cidadao: QCidadao): JPAQuery<T> {
        // The where conditions reject the null columns of an unmatched left join, so a family with
        // no qualifying dependent yields no row.
        return this
            .leftJoin(cidadaoNucleoFamiliar).on(cidadaoNucleoFamiliar.familia().id.eq(familia.id))
            .leftJoin(cidadao).on(cidadao.id.eq(cidadaoNucleoFamiliar.cidadaoId))
            .where(cidadaoNucleoFamiliar.mudouSe.isFalse)
            .where(cidadaoNucleoFamiliar.isResponsavel.isFalse)
            .where(cidadao.ativo.isTrue)
            .where(cidadao.faleceu.isFalse)
            .where(cidadao.uuid.isNotNull)
    }

    /**
     * Joins on the raw familiaId column and compares the integer flag columns to 1 or 0.
     */
    fun <T> JPASQLQuery<T>.joinDependentesFamiliares(familia: QFamilia, cidadaoNucleoFamiliar: QCidadaoNucleoFamiliar, cidadao: QCidadao): JPASQLQuery<T> {
        return this
            .leftJoin(cidadaoNucleoFamiliar).on(cidadaoNucleoFamiliar.familiaId.eq(familia.id))
            .leftJoin(cidadao).on(cidadao.id.eq(cidadaoNucleoFamiliar.cidadaoId))
            .where(cidadaoNucleoFamiliar.stMudouSe.eq(numericBoolFalsy))
            .where(cidadaoNucleoFamiliar.stResponsavel.eq(numericBoolFalsy))
            .where(cidadao.stAtivo.eq(numericBoolTruthy))
            .where(cidadao.stFaleceu.eq(numericBoolFalsy))
            .where(cidadao.uuid.isNotNull)
    }
}
