/*
 * Builds QueryDSL SQL queries that list each citizen tied to a property, together with the family
 * that links them. There are two entry points. One is filtered by the microarea input; the other
 * is restricted to a given set of property ids. Each one builds two branches over domicilio and
 * familia, one through ResponsaveisHelper and one through DependentesHelper. Both branches select
 * the same three aliased ids and are unioned into the derived table cidadaoImovelFamilia. The
 * outer query joins that table back to domicilio, familia, cidadao and the street type. No
 * projection is set, so the caller chooses the select and runs the query.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.territorio.helper.DependentesHelper
import br.ufsc.bridge.pec.backend.module.territorio.helper.FamiliasHelper
import br.ufsc.bridge.pec.backend.module.territorio.helper.ResponsaveisHelper
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import com.querydsl.core.Tuple
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.SimplePath
import com.querydsl.jpa.sql.JPASQLQuery

import org.springframework.stereotype.Component

@Component
class FamiliasCidadaosLogradouroQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
    private val imovelAcompanhamentoFilter: ImovelAcompanhamentoFilter,
    private val cidadaoAcompanhamentoFilter: CidadaoAcompanhamentoFilter
) {
    // Alias and columns of the derived table built from the union of responsaveis and dependentes
    private val cidadaoImovelFamiliaPath: SimplePath<Tuple> =
        Expressions.simplePath<Tuple>(Tuple::class.java, "cidadaoImovelFamilia")

    /**
     * These paths point at columns of the derived table. Each branch uses their metadata names as
     * select aliases, so the outer joins resolve against the union's output columns. If an alias
     * is renamed in a branch without changing the path, those joins break.
     */
    private val cidadaoIdPath = Expressions.numberPath(Long::class.java, cidadaoImovelFamiliaPath, "cidadaoId")
    private val imovelIdPath = Expressions.numberPath(Long::class.java, cidadaoImovelFamiliaPath, "imovelId")
    private val familiaIdPath = Expressions.numberPath(Long::class.java, cidadaoImovelFamiliaPath, "familiaId")

    /**
     * Applies the full input filters to both branches and returns the joined outer query, with no
     * select set yet.
     */
    fun query(input: TerritorioMicroareaQueryInput): JPASQLQuery<*> {
        val responsaveisQuery = this.responsaveisQuery(input)
            .select(
                QCdsDomicilio.cdsDomicilio.id.`as`(imovelIdPath.metadata.name),
                QCidadao.cidadao.id.`as`(cidadaoIdPath.metadata.name),
                QFamilia.familia.id.`as`(familiaIdPath)
            )

        val dependentesQuery = this.dependentesQuery(input)
            .select(
                QCdsDomicilio.cdsDomicilio.id.`as`(imovelIdPath.metadata.name),
                QCidadao.cidadao.id.`as`(cidadaoIdPath.metadata.name),
                QFamilia.familia.id.`as`(familiaIdPath)
            )

        // The branches are passed with dependentes first and responsaveis second. SQL takes the
        // result column names from the first branch, which is why both branches must keep the same
        // aliases in the same order. UNION also removes rows that are identical across the two
        // branches. For example, property 7, citizen 3 and family 5 would appear once even if both
        // branches produced that triple.
        val familiaImovelCidadaosIdsSubquery = sqlQueryFactory.query()
            .union(dependentesQuery, responsaveisQuery)

        // The joins to domicilio, familia and cidadao are inner joins, so a union row is dropped
        // unless all three ids match. The street type is left-joined, so properties whose
        // tipoLogradouroId has no match still appear, with null street-type columns.
        return this.sqlQueryFactory.query()
            .from(familiaImovelCidadaosIdsSubquery, cidadaoImovelFamiliaPath)
            .join(QCdsDomicilio.cdsDomicilio).on(QCdsDomicilio.cdsDomicilio.id.eq(imovelIdPath))
            .join(QFamilia.familia).on(QFamilia.familia.id.eq(familiaIdPath))
            .join(QCidadao.cidadao).on(QCidadao.cidadao.id.eq(cidadaoIdPath))
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))
    }

    /**
     * Builds the same union and outer joins as query. Here, though, the only restriction beyond
     * the helpers' joins and the valid-family condition is that the property id is in imoveisIds.
     * No microarea, animal or citizen filters are applied.
     */
    fun queryByImovelIds(imoveisIds: Set<Long>): JPASQLQuery<*> {
        val responsaveisQuery = this.responsaveisQueryByImovelIds(imoveisIds)
            .select(
                QCdsDomicilio.cdsDomicilio.id.`as`(imovelIdPath.metadata.name),
                QCidadao.cidadao.id.`as`(cidadaoIdPath.metadata.name),
                QFamilia.familia.id.`as`(familiaIdPath)
            )

        val dependentesQuery = this.dependentesQueryByImovelIds(imoveisIds)
            .select(
                QCdsDomicilio.cdsDomicilio.id.`as`(imovelIdPath.metadata.name),
                QCidadao.cidadao.id.`as`(cidadaoIdPath.metadata.name),
                QFamilia.familia.id.`as`(familiaIdPath)
            )

        val familiaImovelCidadaosIdsSubquery = sqlQueryFactory.query()
            .union(dependentesQuery, responsaveisQuery)

        return this.sqlQueryFactory.query()
            .from(familiaImovelCidadaosIdsSubquery, cidadaoImovelFamiliaPath)
            .join(QCdsDomicilio.cdsDomicilio).on(QCdsDomicilio.cdsDomicilio.id.eq(imovelIdPath))
            .join(QFamilia.familia).on(QFamilia.familia.id.eq(familiaIdPath))
            .join(QCidadao.cidadao).on(QCidadao.cidadao.id.eq(cidadaoIdPath))
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))
    }

    private fun dependentesQueryByImovelIds(imoveisIds: Set<Long>): JPASQLQuery<*> {
        var query = this.sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
            .join(QFamilia.familia).on(QFamilia.familia.domicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))

        // The helper's join function is an extension declared inside the helper object, so
        // with(...) is needed to call it on the query. The builder it returns is reassigned to
        // query before more conditions are added.
        query = with(DependentesHelper) { query.joinDependentesFamiliares(QFamilia.familia, QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar, QCidadao.cidadao
        ) }

        // Adds the valid-family condition through FamiliasHelper and keeps the returned builder.
        query = FamiliasHelper.whereFamiliasValidas(query, QFamilia.familia)

        // where adds the condition to this same builder, so returning query carries the
        // restriction. The select is added later by the caller.
        query.where(QCdsDomicilio.cdsDomicilio.id.`in`(imoveisIds))
        return query
    }

    private fun responsaveisQueryByImovelIds(imoveisIds: Set<Long>): JPASQLQuery<*> {
        var query = this.sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
            .join(QFamilia.familia).on(QFamilia.familia.domicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))

        query = with(ResponsaveisHelper) { query.joinResponsavelFamiliar(QFamilia.familia, QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar, QCidadao.cidadao
        ) }

        query = FamiliasHelper.whereFamiliasValidas(query, QFamilia.familia)

        query.where(QCdsDomicilio.cdsDomicilio.id.`in`(imoveisIds))
        return query
    }

    /**
     * Builds the dependentes branch for query, with no projection. It is internal, so code outside
     * this class in the same module can also reach it.
     */
    internal fun dependentesQuery(input: TerritorioMicroareaQueryInput): JPASQLQuery<*> {
        var query = this.sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
            .join(QFamilia.familia).on(QFamilia.familia.domicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))

        query = with(DependentesHelper) { query.joinDependentesFamiliares(QFamilia.familia,
            QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
            QCidadao.cidadao
        ) }

        // From this point on, every step extends dependentesSubQuery.
        val dependentesSubQuery = FamiliasHelper.whereFamiliasValidas(query, QFamilia.familia)

        // Only whether animaisImovel is set matters here. When it is set, the inner join keeps
        // only properties that have at least one animaisDomicilio row. A property with several
        // such rows produces repeated rows in this branch, and the union later collapses them.
        input.animaisImovel.notNull {
            dependentesSubQuery.join(QAnimaisDomicilio.animaisDomicilio)
                .on(QAnimaisDomicilio.animaisDomicilio.cdsDomicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
        }

        // The return value, if any, is not used. The microarea filters take effect only by being
        // added to the builder that is passed in.
        imovelAcompanhamentoFilter.applyMicroareaFilters(
            input,
            dependentesSubQuery
        )

        // Citizen-level predicates come from the nested cidadaoInput and are added the same way,
        // by extending the builder that is passed in.
        cidadaoAcompanhamentoFilter.applyCidadaoPredicates(
            input.cidadaoInput,
            dependentesSubQuery
        )

        return dependentesSubQuery
    }

    /**
     * Mirrors dependentesQuery step for step but joins through ResponsaveisHelper. Any filter
     * added to one branch must also be added to the other, or the union will mix rows filtered
     * under different rules.
     */
    internal fun responsaveisQuery(input: TerritorioMicroareaQueryInput): JPASQLQuery<*> {
        var query = this.sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
            .join(QFamilia.familia).on(QFamilia.familia.domicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))

        query = with(ResponsaveisHelper) { query.joinResponsavelFamiliar(QFamilia.familia,
            QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
            QCidadao.cidadao
        ) }

        val responsaveisQuery = FamiliasHelper.whereFamiliasValidas(query, QFamilia.familia)

        // Same animal-presence join as in the dependentes branch, keeping only properties that
        // have at least one animaisDomicilio row.
        input.animaisImovel.notNull {
            responsaveisQuery.join(QAnimaisDomicilio.animaisDomicilio)
                .on(QAnimaisDomicilio.animaisDomicilio.cdsDomicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
        }

        imovelAcompanhamentoFilter.applyMicroareaFilters(
            input,
            responsaveisQuery
        )

        cidadaoAcompanhamentoFilter.applyCidadaoPredicates(
            input.cidadaoInput,
            responsaveisQuery
        )

        return responsaveisQuery
    }
}
