/*
 * Lists a microarea's domiciles for one address type, joined with their lookup tables and ordered
 * by house number. query() builds the shared FROM, joins and filters without a projection, and
 * ImoveisAtualizacaoQuery and ImoveisPermissaoAtualizarEnderecoQuery extend it. execute() adds the
 * projection, ordering, the municipality restriction and the empty-value filters. The
 * collaborating filters in query() append their own conditions to the same query object.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.territorio.util.localidadeAldeia
import br.ufsc.bridge.pec.backend.module.territorio.util.selectImovelDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.util.isBlank
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.endereco.q4.QTipoEndereco
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.saudeindigena.q4.QAldeia
import br.ufsc.bridge.pec.model.saudeindigena.q4.QDsei
import br.ufsc.bridge.pec.model.saudeindigena.q4.QPoloBase
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTipoDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTipoMaterialParede
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.types.dsl.Expressions
import com.querydsl.jpa.sql.JPASQLQuery

import org.springframework.stereotype.Repository

@Repository
class ImoveisLogradouroQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
    private val imovelAcompanhamentoFilter: ImovelAcompanhamentoFilter,
    private val cidadaoAcompanhamentoFilter: CidadaoAcompanhamentoFilter,
) {

    fun execute(input: TerritorioMicroareaQueryInput, municipioId: Long): List<ImovelDto> {
        val QCDS = QCdsDomicilio.cdsDomicilio
        val QTIPOLOGRADOURO = QTipoLogradouro.tipoLogradouro

        val select = selectImovelDto(
            imovel = QCDS, tipoLogradouro = QTIPOLOGRADOURO,
            tipoDomicilio = QTipoDomicilio.tipoDomicilio,
            tipoMaterialParede = QTipoMaterialParede.tipoMaterialParede
        )

        // Any address type other than LOGRADOURO counts as indigenous, which switches both the
        // extra joins in query() and the sort columns below.
        val isEnderecoIndigena = TipoEnderecoEnum.LOGRADOURO != input.tipoEndereco

        val query = query(input, isEnderecoIndigena)
            .select(select)

        // "S/N" (sem número) goes after the numbered addresses
        val isSemNumero = Expressions.cases()
            .`when`(QCDS.numero.eq("S/N")).then("1").otherwise("0")


        // Sorting by length before the value gives numeric order for plain digits: "9" (length 1)
        // precedes "10" (length 2), whereas a text sort alone would put "10" first. With
        // isSemNumero "0" against "1", "S/N" sorts after every numbered address.
        if (!isEnderecoIndigena)
            query.orderBy(
                isSemNumero.asc(),
                QCDS.numero.length().asc(),
                QCDS.numero.asc(),
                QCDS.complemento.asc()
            )
        else
            query.orderBy(
                QCDS.numeroResidenciaIndigena.length().asc(),
                QCDS.numeroResidenciaIndigena.asc(),
            )


        // Without a CNES the results are limited to the municipality. Because the WHERE tests a
        // column of the left-joined unit, domiciles whose CNES matches no unit are dropped as well
        // as those in other municipalities.
        input.cnes.isNull {
            query.leftJoin(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.cnes.eq(QCDS.cnes))
            query.where(QUnidadeSaude.unidadeSaude.localidadeId.eq(municipioId))
        }

        // These filters exist only in execute(), so counts built from query() alone ignore the
        // empty-CEP, missing street-type and empty-complement conditions.
        filterByEmptyValues(input, query)



        // The animal join repeats a domicile once per matching animal row; each is listed once.
        return query.fetch()
            .map { it as ImovelDto }
            .distinct()
    }

    /**
     * Returns the query without a select; callers must add one before fetching. The lookup joins
     * are left joins, so missing street, domicile or wall-material types do not remove a domicile.
     */
    fun query(input: TerritorioMicroareaQueryInput, isEnderecoIndigena: Boolean? = false): JPASQLQuery<*> {
        val query = this.sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
                .leftJoin(QTipoLogradouro.tipoLogradouro)
                    .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))
                .leftJoin(QTipoDomicilio.tipoDomicilio)
                    .on(QTipoDomicilio.tipoDomicilio.id.eq(QCdsDomicilio.cdsDomicilio.tipoDomicilioId))
                .leftJoin(QTipoMaterialParede.tipoMaterialParede)
                    .on(QTipoMaterialParede.tipoMaterialParede.id.eq(QCdsDomicilio.cdsDomicilio.tipoMaterialParedeId))
            .where(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.eq(input.tipoEndereco.id))

        // The DSEI, polo base, aldeia, UF and aldeia municipality joins supply the indigenous
        // address fields; they are wired through isEnderecoIndigena.isTrue.
        isEnderecoIndigena.isTrue {
            query.leftJoin(QTipoEndereco.tipoEndereco)
                    .on(QTipoEndereco.tipoEndereco.id.eq(QCdsDomicilio.cdsDomicilio.tipoEnderecoId))
                .leftJoin(QDsei.dsei)
                    .on(QDsei.dsei.id.eq(QCdsDomicilio.cdsDomicilio.dseiId))
                .leftJoin(QPoloBase.poloBase)
                    .on(QPoloBase.poloBase.id.eq(QCdsDomicilio.cdsDomicilio.poloBaseId))
                .leftJoin(QAldeia.aldeia)
                    .on(QAldeia.aldeia.id.eq(QCdsDomicilio.cdsDomicilio.aldeiaId))
                .leftJoin(QUF.uF)
                    .on(QUF.uF.id.eq(QCdsDomicilio.cdsDomicilio.ufAldeiaId))
                .leftJoin(localidadeAldeia)
                    .on(localidadeAldeia.id.eq(QCdsDomicilio.cdsDomicilio.municipioAldeiaId))
        }

        // This is an inner join, so when animaisImovel is set, only domiciles with at least one
        // animal row remain, each repeated once per such row.
        input.animaisImovel.notNull {
            query
                .join(QAnimaisDomicilio.animaisDomicilio)
                    .on(QAnimaisDomicilio.animaisDomicilio.cdsDomicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
        }

        this.imovelAcompanhamentoFilter.applyMicroareaFilters(
            microareaFilter = input,
            query = query,
        )

        this.cidadaoAcompanhamentoFilter.applyCidadaoFilters(
            input = input.cidadaoInput,
            query = query,
        )

        return query
    }

    /**
     * Each flag turns a blank or absent criterion into a requirement that the column be empty. A
     * blank CEP keeps only NULL or "" CEPs, a null street-type id keeps only domiciles without
     * one, and semComplemento keeps only NULL or "" complements.
     */
    private fun filterByEmptyValues(input: TerritorioMicroareaQueryInput, query: JPASQLQuery<*>) {
        input.cep.isBlank {
            query.where(QCdsDomicilio.cdsDomicilio.cep.isNull().or(QCdsDomicilio.cdsDomicilio.cep.eq("")))
        }
        input.tipoLogradouroId.isNull {
            query.where(QCdsDomicilio.cdsDomicilio.tipoLogradouroId.isNull())
        }
        input.semComplemento.isTrue {
            query.where(QCdsDomicilio.cdsDomicilio.complemento.isNull().or(QCdsDomicilio.cdsDomicilio.complemento.eq("")))
        }
    }

}
