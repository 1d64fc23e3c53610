/*
 * Extends QueryDSL queries over a family with a join to its responsible citizen, in one form for
 * JPQL and one for native SQL. Both left-join the citizen by CPF or CNS, then that citizen's
 * nucleus record in the family's cnes and ine. They keep only citizens who are responsible, have
 * not moved, are active and alive, and have a uuid.
 */
package br.ufsc.bridge.pec.backend.module.territorio.helper

import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia
import com.querydsl.jpa.impl.JPAQuery
import com.querydsl.jpa.sql.JPASQLQuery
import org.apache.commons.lang3.BooleanUtils

object ResponsaveisHelper {
    fun <T> JPAQuery<T>.joinResponsavelFamiliar(
        familia: QFamilia,
        cidadaoNucleoFamiliar: QCidadaoNucleoFamiliar,
        cidadao: QCidadao,
    ): JPAQuery<T> {
        // The filters sit in where clauses rather than in the on clauses, so a row where either
        // left join finds no match compares NULL and is dropped.
        return this
            .leftJoin(cidadao)
            .on(
                familia.cpfCnsResponsavel.eq(cidadao.cpf)
                    .or(familia.cpfCnsResponsavel.eq(cidadao.cns)),
            )
            .leftJoin(cidadaoNucleoFamiliar)
            .on(
                familia.cnes.eq(cidadaoNucleoFamiliar.cnes)
                    .and(familia.ine.eq(cidadaoNucleoFamiliar.ine))
                    .and(cidadao.id.eq(cidadaoNucleoFamiliar.cidadaoId)),
            )
            .where(cidadaoNucleoFamiliar.mudouSe.eq(false))
            .where(cidadaoNucleoFamiliar.isResponsavel.eq(true))
            .where(cidadao.ativo.eq(true))
            .where(cidadao.faleceu.eq(false))
            .where(cidadao.uuid.isNotNull())
    }


    // as colunas st* guardam booleanos como inteiros, por isso a conversao de boolean para inteiro

    private val numericBoolTruthy = BooleanUtils.toInteger(true)
    /**
     * BooleanUtils maps true to 1 and false to 0, the values the st* columns are compared against
     * below.
     */
    private val numericBoolFalsy = BooleanUtils.toInteger(false)


    /**
     * Matches the JPQL version join for join and filter for filter, except that flags are read
     * from the integer st* columns.
     */
    fun <T> JPASQLQuery<T>.joinResponsavelFamiliar(
        familia: QFamilia,
        cidadaoNucleoFamiliar: QCidadaoNucleoFamiliar,
        cidadao: QCidadao,
    ): JPASQLQuery<T> {
        return this
            .leftJoin(cidadao)
            .on(
                familia.cpfCnsResponsavel.eq(cidadao.cpf)
                    .or(familia.cpfCnsResponsavel.eq(cidadao.cns)),
            )
            .leftJoin(cidadaoNucleoFamiliar)
            .on(
                familia.cnes.eq(cidadaoNucleoFamiliar.cnes)
                    .and(familia.ine.eq(cidadaoNucleoFamiliar.ine))
                    .and(cidadao.id.eq(cidadaoNucleoFamiliar.cidadaoId)),
            )
            .where(cidadaoNucleoFamiliar.stMudouSe.eq(numericBoolFalsy))
            .where(cidadaoNucleoFamiliar.stResponsavel.eq(numericBoolTruthy))
            .where(cidadao.stAtivo.eq(numericBoolTruthy))
            .where(cidadao.stFaleceu.eq(numericBoolFalsy))
            .where(cidadao.uuid.isNotNull())

    }
}
