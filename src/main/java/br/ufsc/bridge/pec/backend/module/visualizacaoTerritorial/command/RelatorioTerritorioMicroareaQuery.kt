/*
 * Assembles report rows for dwellings, each holding its families and their citizens. Both public
 * entry points run two queries: one for dwellings, one for family and citizen rows. The family
 * rows are grouped into one DTO per family, and each family is then attached in memory to the
 * dwelling whose imovelId equals its domicilioId. The injected query builders supply the FROM,
 * join and filter parts. This class adds the selected columns and the ordering, and maps the
 * fetched rows into DTOs.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.territorio.util.selectImovelDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.RelatorioFamiliaTerritorioDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.RelatorioImovelTerritorioDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.enums.TipoImovelDbEnum
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia
import br.ufsc.bridge.pec.model.territorio.q4.QTipoDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTipoMaterialParede

import com.querydsl.core.Tuple
import com.querydsl.jpa.sql.JPASQLQuery

import java.time.LocalDate

import org.springframework.stereotype.Repository

/**
 * Stateless apart from its injected collaborators, so calls share no data between them.
 */
@Repository
class RelatorioTerritorioMicroareaQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
    private val imoveisLogradouroQuery: ImoveisLogradouroQuery,
    private val familiasCidadaosLogradouroQuery: FamiliasCidadaosLogradouroQuery,
) {

    /**
     * Dwelling order from queryDomicilios is kept. A dwelling with no matching family gets an
     * empty set, and a family whose domicilioId matches no fetched dwelling is dropped. The
     * matching scans every family for each dwelling.
     */
    fun execute(
        input: TerritorioMicroareaQueryInput,
        isEnderecoIndigena: Boolean
    ): List<RelatorioImovelTerritorioDto> {


        val imoveisTerritorio: List<RelatorioImovelTerritorioDto> = queryDomicilios(input, isEnderecoIndigena = isEnderecoIndigena)

        val familiasTerritorio: List<RelatorioFamiliaTerritorioDto> = queryFamiliasCidadaosTerritorio(input)


        return imoveisTerritorio.map { domicilio ->

            val familias: List<RelatorioFamiliaTerritorioDto> = familiasTerritorio
                .filter { familia ->
                    familia.domicilioId == domicilio.imovelId
                }

            // Replaces the empty set from mapToRelatorioImovelTerritorioDto. toSet keeps list
            // order, so families stay in the order they first appeared in the fetched rows.
            domicilio.copy(familias = familias.toSet())
        }

    }

    /**
     * Works like execute, but the dwellings come from explicit ids, indigenous address fields are
     * not selected, and the dwelling rows are not passed through distinct().
     */
    fun executeByImovelIds(
        imoveisIds: Set<Long>,
    ): List<RelatorioImovelTerritorioDto> {

        // The returned query has joins and filters but no projection, so the select and ordering
        // below complete it.
        val query = queryDomiciliosByIds(imoveisIds)

        // Sorts by street type name, then street, neighbourhood, number and postal code, the same
        // keys queryDomicilios uses.
        val imoveisTerritorio: List<RelatorioImovelTerritorioDto> = query
            .select(
                selectImovelDto(
                    imovel = QCdsDomicilio.cdsDomicilio,
                    tipoLogradouro = QTipoLogradouro.tipoLogradouro,
                    tipoDomicilio = QTipoDomicilio.tipoDomicilio,
                    tipoMaterialParede = QTipoMaterialParede.tipoMaterialParede,
                    isEnderecoIndigena = false,
                )
            )
            .orderBy(
                QTipoLogradouro.tipoLogradouro.nome.asc(),
                QCdsDomicilio.cdsDomicilio.logradouro.asc(),
                QCdsDomicilio.cdsDomicilio.bairro.asc(),
                QCdsDomicilio.cdsDomicilio.numero.asc(),
                QCdsDomicilio.cdsDomicilio.cep.asc()
            )
            .fetch()
            .map {
                mapToRelatorioImovelTerritorioDto(it)
            }

        // Families are fetched by the same id set, so the in-memory match below only pairs rows
        // from those dwellings.
        val familiasTerritorio: List<RelatorioFamiliaTerritorioDto> = queryFamiliasCidadaosTerritorioByImovelIds(imoveisIds = imoveisIds)


        return imoveisTerritorio.map { domicilio ->

            val familias: List<RelatorioFamiliaTerritorioDto> = familiasTerritorio
                .filter { familia ->
                    familia.domicilioId == domicilio.imovelId
                }

            domicilio.copy(familias = familias.toSet())
        }

    }

    /**
     * Left joins keep a dwelling even when its street type, dwelling type or wall material row is
     * missing; those projected names then come back null.
     */
    private fun queryDomiciliosByIds(
        imoveisIds: Set<Long>,
    ): JPASQLQuery<*> {

        val query: JPASQLQuery<*> = sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
            .leftJoin(QTipoLogradouro.tipoLogradouro)
            .on(QTipoLogradouro.tipoLogradouro.id.eq(QCdsDomicilio.cdsDomicilio.tipoLogradouroId))
            .leftJoin(QTipoDomicilio.tipoDomicilio)
            .on(QTipoDomicilio.tipoDomicilio.id.eq(QCdsDomicilio.cdsDomicilio.tipoDomicilioId))
            .leftJoin(QTipoMaterialParede.tipoMaterialParede)
            .on(QTipoMaterialParede.tipoMaterialParede.id.eq(QCdsDomicilio.cdsDomicilio.tipoMaterialParedeId))

        // The two where calls are combined with AND: the id must be in the set and the address
        // type must be LOGRADOURO.
        return query
            .where(QCdsDomicilio.cdsDomicilio.id.`in`(imoveisIds))
            .where(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.eq(TipoEnderecoEnum.LOGRADOURO.id))
    }

    /**
     * Fetches one row per citizen of each family, then collapses the rows into family DTOs with
     * their citizen sets.
     */
    private fun queryFamiliasCidadaosTerritorioByImovelIds(imoveisIds: Set<Long>): List<RelatorioFamiliaTerritorioDto> {

        val query: JPASQLQuery<*> = familiasCidadaosLogradouroQuery.queryByImovelIds(imoveisIds = imoveisIds)

        // groupBy returns an insertion-ordered map. Each key is built only from family id,
        // domicilioId and cpfCnsResponsavel plus an empty citizen set, so all rows of one family
        // fall under the same key.
        val familias: Map<RelatorioFamiliaTerritorioDto, List<CidadaoBasicoDto>> = query
            .select(
                QFamilia.familia.id,
                QFamilia.familia.domicilioId,
                QFamilia.familia.cpfCnsResponsavel,
                QCidadao.cidadao.id,
                QCidadao.cidadao.nome,
                QCidadao.cidadao.nomeSocial,
                QCidadao.cidadao.sexo,
                QCidadao.cidadao.dataNascimento,
                QCidadao.cidadao.cpf,
                QCidadao.cidadao.cns,
                QCidadao.cidadao.nomeMae,
            )
            .fetch()
            .groupBy(
                keySelector = {
                    mapToFamiliaDto(it)
                },
                valueTransform = {
                    mapToCidadaoBasicoDto(it)
                },
            )

        // sortedByDescending on a Boolean puts true first, and the sort is stable, so
        // non-responsible citizens keep their query order. Example: citizens [A cpf X, B cpf Y]
        // with responsible Y become [B, A]. When cpfCnsResponsavel is null, any citizen with a
        // null cpf or cns also counts as matching and moves forward.
        return familias.map { (familiaDto, cidadaos) ->
            familiaDto.copy(
                // responsible citizen of the family comes first
                cidadaos = cidadaos.sortedByDescending { cidadao ->
                    cidadao.cpf == familiaDto.cpfCnsResponsavel || cidadao.cns == familiaDto.cpfCnsResponsavel
                }.toSet()
            )
        }
    }

    /**
     * Same grouping and ordering as queryFamiliasCidadaosTerritorioByImovelIds, but the rows are
     * filtered by the microarea input instead of by dwelling ids.
     */
    private fun queryFamiliasCidadaosTerritorio(territorioMicroareaQueryInput: TerritorioMicroareaQueryInput): List<RelatorioFamiliaTerritorioDto> {

        val query: JPASQLQuery<*> = familiasCidadaosLogradouroQuery.query(input = territorioMicroareaQueryInput)

        val familias: Map<RelatorioFamiliaTerritorioDto, List<CidadaoBasicoDto>> = query
            .select(
                QFamilia.familia.id,
                QFamilia.familia.domicilioId,
                QFamilia.familia.cpfCnsResponsavel,
                QCidadao.cidadao.id,
                QCidadao.cidadao.nome,
                QCidadao.cidadao.nomeSocial,
                QCidadao.cidadao.sexo,
                QCidadao.cidadao.dataNascimento,
                QCidadao.cidadao.cpf,
                QCidadao.cidadao.cns,
                QCidadao.cidadao.nomeMae,
            )
            .fetch()
            .groupBy(
                keySelector = {
                    mapToFamiliaDto(it)
                },
                valueTransform = {
                    mapToCidadaoBasicoDto(it)
                },
            )

        return familias.map { (familiaDto, cidadaos) ->
            familiaDto.copy(
                // responsible citizen of the family comes first
                cidadaos = cidadaos.sortedByDescending { cidadao ->
                    cidadao.cpf == familiaDto.cpfCnsResponsavel || cidadao.cns == familiaDto.cpfCnsResponsavel
                }.toSet()
            )
        }
    }

    /**
     * The nullable isEnderecoIndigena flag is passed both to the query builder and to
     * selectImovelDto. This keeps the filtering and the projected columns consistent with each
     * other.
     */
    private fun queryDomicilios(
        territorioMicroareaQueryInput: TerritorioMicroareaQueryInput,
        isEnderecoIndigena: Boolean? = false,
    ): List<RelatorioImovelTerritorioDto> {

        val query: JPASQLQuery<*> = imoveisLogradouroQuery.query(
            input = territorioMicroareaQueryInput,
            isEnderecoIndigena = isEnderecoIndigena,
        )

        // distinct() runs after fetch on the mapped ImovelDto rows. It drops rows equal to an
        // earlier one while keeping the first occurrence, so the SQL ordering survives.
        return query
            .select(
                selectImovelDto(
                    imovel = QCdsDomicilio.cdsDomicilio,
                    tipoLogradouro = QTipoLogradouro.tipoLogradouro,
                    tipoDomicilio = QTipoDomicilio.tipoDomicilio,
                    tipoMaterialParede = QTipoMaterialParede.tipoMaterialParede,
                    isEnderecoIndigena = isEnderecoIndigena,
                )
            )
            .orderBy(
                QTipoLogradouro.tipoLogradouro.nome.asc(),
                QCdsDomicilio.cdsDomicilio.logradouro.asc(),
                QCdsDomicilio.cdsDomicilio.bairro.asc(),
                QCdsDomicilio.cdsDomicilio.numero.asc(),
                QCdsDomicilio.cdsDomicilio.cep.asc()
            )
            .fetch()
            .distinct()
            .map {
                mapToRelatorioImovelTerritorioDto(it)
            }
    }

    /**
     * Copies fields one-to-one, except that families starts empty for callers to fill.
     * tipoImovelDescricao becomes null when the enum lookup for tipoCdsImovelId returns null.
     */
    private fun mapToRelatorioImovelTerritorioDto(imovelDto: ImovelDto): RelatorioImovelTerritorioDto = with(imovelDto) {
        RelatorioImovelTerritorioDto(
            imovelId = id,
            logradouro = logradouro,
            tipoLogradouroNome = tipoLogradouroNome,
            numero = numero,
            cep = cep,
            bairro = bairro,
            complemento = complemento,
            pontoReferencia = pontoReferencia,
            tipoEndereco = tipoEndereco,
            dsei = dsei,
            poloBase = poloBase,
            aldeia = aldeia,
            ufAldeia = ufAldeia,
            municipioAldeia = municipioAldeia,
            numeroResidenciaIndigena = numeroResidenciaIndigena,
            familias = linkedSetOf(),
            statusRecusaCadastro = imovelDto.statusRecusa,
            tipoImovelId = tipoCdsImovelId,
            tipoImovelDescricao = TipoImovelDbEnum.getEnumById(imovelDto.tipoCdsImovelId)?.descricao,
            nomeInstituicaoPermanencia = imovelDto.nomeInstituicaoPermanencia,
            possuiOutrosProfsVinculados = imovelDto.possuiOutrosProfsVinculados,
            nomeResponsavelTecnico = imovelDto.nomeResponsavelTecnico,
            cnsResponsavelTecnico = imovelDto.cnsResponsavelTecnico,
            possuiInconsistencia = imovelDto.possuiInconsistencia,
        )
    }

    /**
     * Builds the grouping key for a family row. A null id or domicilioId makes the !! throw
     * NullPointerException. toLong converts whatever numeric type the column yields.
     */
    private fun mapToFamiliaDto(tuple: Tuple): RelatorioFamiliaTerritorioDto {

        val id: Long = tuple.get(QFamilia.familia.id)!!.toLong()
        val domicilioId: Long = tuple.get(QFamilia.familia.domicilioId)!!.toLong()
        // Left nullable, so families without a responsible document still group and map.
        val cpfCnsResponsavel: String? = tuple.get(QFamilia.familia.cpfCnsResponsavel)

        return RelatorioFamiliaTerritorioDto(
            id = id,
            domicilioId = domicilioId,
            cpfCnsResponsavel = cpfCnsResponsavel,
            cidadaos = linkedSetOf()
        )
    }

    /**
     * nome and sexo are required, and a null in either throws at the !!. All other citizen fields
     * may be null.
     */
    private fun mapToCidadaoBasicoDto(tuple: Tuple): CidadaoBasicoDto {

        val id: Long = tuple.get(QCidadao.cidadao.id)!!.toLong()
        val nome: String = tuple.get(QCidadao.cidadao.nome)!!
        val sexo: Sexo = tuple.get(QCidadao.cidadao.sexo)!!
        val nomeSocial: String? = tuple.get(QCidadao.cidadao.nomeSocial)

        // The column value goes through DateUtils.asLocalDate, giving the LocalDate that
        // CidadaoBasicoDto expects.
        val dataNascimento: LocalDate? = DateUtils.asLocalDate(tuple.get(QCidadao.cidadao.dataNascimento))
        val cpf: String? = tuple.get(QCidadao.cidadao.cpf)
        val cns: String? = tuple.get(QCidadao.cidadao.cns)
        val nomeMae: String? = tuple.get(QCidadao.cidadao.nomeMae)

        return CidadaoBasicoDto(
            id = id,
            nome = nome,
            nomeSocial = nomeSocial,
            sexo = sexo,
            dataNascimento = dataNascimento,
            cpf = cpf,
            cns = cns,
            nomeMae = nomeMae,
        )
    }
}
