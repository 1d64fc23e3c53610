/*
 * Turns the antecedente items recorded for a set of atendimento profissional ids into one
 * AntecedenteItemDto per id. execute runs a single query that joins AntecedenteHistorico to its
 * items and to its atendimento, groups the item entities by atendimento id, and passes that map to
 * convertToAntecedenteItemDto. The converter indexes each group by item type id and checks for
 * non-blank values to decide whether the puericultura and obstetric sections apply. Only then does
 * it call the matching fill method, which copies the raw valorString of each expected type into a
 * sub-DTO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteItem
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteHistorico
import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteItem
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.AntecedenteInformacoesObstetricasDto
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.AntecedenteItemDto
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.AntecedentePuericulturaDto
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.Tuple
import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component

@Component
class AntecedenteItensByAtendProfIdLoader(private val dao: DAO) : Loader<Long, AntecedenteItemDto> {
    override fun execute(keys: Set<Long>): Map<Long, AntecedenteItemDto> {
        // Both joins are inner joins, so an id with no historico, or with a historico that has no
        // items, yields no rows and is absent from the returned map. Each row pairs the
        // atendimento id with one item, so a historico with three items gives three tuples.
        val antecedentesHistorico: List<Tuple> = dao.queryFactory()
            .select(
                QAtendimentoProfissional.atendimentoProfissional.id,
                QAntecedenteItem.antecedenteItem
            )
            .from(QAntecedenteHistorico.antecedenteHistorico)
            .join(QAntecedenteItem.antecedenteItem)
            .on(QAntecedenteItem.antecedenteItem.antecedenteHistorico().id.eq(QAntecedenteHistorico.antecedenteHistorico.id))
            .join(QAntecedenteHistorico.antecedenteHistorico.atendProf(), QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.`in`(keys))
            .fetch()
        // Collapses the tuples into item lists per atendimento id and keeps the fetch order within
        // each list; mapNotNull drops any row whose item column came back null.
        val result: Map<Long, List<AntecedenteItem>> = antecedentesHistorico
            .groupBy { it.get(QAtendimentoProfissional.atendimentoProfissional.id) }
            .mapValues { it.value.mapNotNull { tuple -> tuple.get(QAntecedenteItem.antecedenteItem) } }
        return convertToAntecedenteItemDto(result)
    }

    /**
     * Fills a LinkedHashMap, so the entries follow the key order of the grouped map.
     */
    private fun convertToAntecedenteItemDto(result: Map<Long, List<AntecedenteItem>>): Map<Long, AntecedenteItemDto> {
        val mapDtoByAtendId: MutableMap<Long, AntecedenteItemDto> = LinkedHashMap()
        result.forEach { (key: Long, value: List<AntecedenteItem>) ->
            val mapEnumItem: Map<Long, AntecedenteItem> =
                value.associateBy { (it.tipoItem.id) }
            val dto = AntecedenteItemDto()
            // True when at least one puericultura type is present with a non-blank valorString.
            // For example, a group whose only puericultura item is APGAR_UM with value " " gives
            // false, so no puericultura section is built.
            val containsPuericultura: Boolean = AntecedenteTipoItemDbEnum.puericulturaEnums.stream().anyMatch {
                if (mapEnumItem.keys.contains(it.id)) {
                    val item = mapEnumItem[it.id]
                    if (StringUtils.isNotBlank(item?.valorString)) {
                        return@anyMatch true
                    }
                }
                false
            }

            // Same presence test as above, applied to the obstetric item types.
            val containsInformacoesObstetricas: Boolean =
                AntecedenteTipoItemDbEnum.informacoesObstetricasEnums.stream().anyMatch {
                    if (mapEnumItem.keys.contains(it.id)) {
                        val item = mapEnumItem[it.id]
                        if (StringUtils.isNotBlank(item?.valorString)) {
                            return@anyMatch true
                        }
                    }
                    false
                }
            // A section is attached only when its flag is true; otherwise this method never
            // assigns that field of the DTO.
            if (containsPuericultura) preencheDadosPuericultura(mapEnumItem, dto)
            if (containsInformacoesObstetricas) preencheDadosInformacoesObstetricas(mapEnumItem, dto)
            // The DTO id comes from the historico of the first item in the group.
            dto.id = value[0].antecedenteHistorico.id
            // Observacoes is copied without a blank check and is null when the group has no
            // OBSERVACOES item.
            val item = mapEnumItem[AntecedenteTipoItemDbEnum.OBSERVACOES.id]
            dto.observacoes = item?.valorString
            mapDtoByAtendId[key] = dto
        }
        return mapDtoByAtendId
    }

    /**
     * Copies each puericultura type's valorString as it stands. A type missing from the map
     * becomes null, and a blank value is kept, because the blank test only decided whether this
     * method runs.
     */
    private fun preencheDadosPuericultura(mapEnumItem: Map<Long, AntecedenteItem>, dto: AntecedenteItemDto) {
        val puericultura = AntecedentePuericulturaDto()
        puericultura.tipoGravidez = mapEnumItem[AntecedenteTipoItemDbEnum.TIPO_GRAVIDEZ.id]?.valorString
        puericultura.tipoParto = mapEnumItem[AntecedenteTipoItemDbEnum.TIPO_PARTO.id]?.valorString
        puericultura.idadeGestacionalDias = mapEnumItem[AntecedenteTipoItemDbEnum.IG_DIAS.id]?.valorString
        puericultura.idadeGestacionalSemanas = mapEnumItem[AntecedenteTipoItemDbEnum.IG_SEMANAS.id]?.valorString
        puericultura.apgarUm = mapEnumItem[AntecedenteTipoItemDbEnum.APGAR_UM.id]?.valorString
        puericultura.apgarCinco = mapEnumItem[AntecedenteTipoItemDbEnum.APGAR_CINCO.id]?.valorString
        puericultura.apgarDez = mapEnumItem[AntecedenteTipoItemDbEnum.APGAR_DEZ.id]?.valorString
        puericultura.peso = mapEnumItem[AntecedenteTipoItemDbEnum.PESO_NASCER.id]?.valorString
        puericultura.comprimento = mapEnumItem[AntecedenteTipoItemDbEnum.ALTURA_NASCER.id]?.valorString
        puericultura.perimetroCefalico = mapEnumItem[AntecedenteTipoItemDbEnum.PERIMETRO_CEFALICO_NASCER.id]?.valorString
        dto.puericultura = puericultura
    }

    /**
     * Same mapping for the obstetric types: one field per type, null when the type is absent, and
     * the finished object is stored in dto.informacoesObstetricas.
     */
    private fun preencheDadosInformacoesObstetricas(mapEnumItem: Map<Long, AntecedenteItem>, dto: AntecedenteItemDto) {
        val infoObs = AntecedenteInformacoesObstetricasDto()
        infoObs.gestaPrevias = mapEnumItem[AntecedenteTipoItemDbEnum.GESTACAO.id]?.valorString
        infoObs.abortos = mapEnumItem[AntecedenteTipoItemDbEnum.ABORTO.id]?.valorString
        infoObs.desfechoUltimaGestacao = mapEnumItem[AntecedenteTipoItemDbEnum.DESFECHO_ULTIMA_GESTACAO.id]?.valorString
        infoObs.partos = mapEnumItem[AntecedenteTipoItemDbEnum.PARTO.id]?.valorString
        infoObs.partosVaginais = mapEnumItem[AntecedenteTipoItemDbEnum.PARTOS_VAGINAIS.id]?.valorString
        infoObs.partosCesareas = mapEnumItem[AntecedenteTipoItemDbEnum.CESARIA.id]?.valorString
        infoObs.partosDomiciliares = mapEnumItem[AntecedenteTipoItemDbEnum.PARTOS_DOMICILIARES.id]?.valorString
        infoObs.nascidosVivos = mapEnumItem[AntecedenteTipoItemDbEnum.NASCIDOS_VIVOS.id]?.valorString
        infoObs.natimortos = mapEnumItem[AntecedenteTipoItemDbEnum.NATIMORTOS.id]?.valorString
        infoObs.recemNascidoAbaixo = mapEnumItem[AntecedenteTipoItemDbEnum.RECEM_NASCIDO.id]?.valorString
        infoObs.recemNascidoAcima = mapEnumItem[AntecedenteTipoItemDbEnum.RN_ACIMA.id]?.valorString
        infoObs.filhosVivos = mapEnumItem[AntecedenteTipoItemDbEnum.FILHOS_VIVOS.id]?.valorString
        infoObs.obitoAntesPrimeiraSemana = mapEnumItem[AntecedenteTipoItemDbEnum.OBITO_ANTES_PRIMEIRA_SEMANA.id]?.valorString
        infoObs.obitoAposPrimeiraSemana = mapEnumItem[AntecedenteTipoItemDbEnum.OBITO_APOS_PRIMEIRO_SEMANA.id]?.valorString
        dto.informacoesObstetricas = infoObs
    }

}
