/*
 * Builds and runs one QueryDSL JPA query that lists street-address domiciles (cdsDomicilio rows
 * whose address type is LOGRADOURO) as ImovelDto pins. execute starts the query with the
 * projection from getSelect and the base address-type condition. Each optional input section then
 * adds joins or where clauses by changing that same JPAQuery in place. Microarea and citizen
 * criteria are handed to the two injected filter components. Results come back from the database
 * and duplicates are removed in memory.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.PinosTerritorioQueryInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.util.isNotNullAndNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.enums.TipoImovelDbEnum
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio.animaisDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio.cdsDomicilio

import com.querydsl.jpa.impl.JPAQuery

import org.springframework.stereotype.Repository

@Repository
class PinosTerritorioQuery(
    private val dao: DAO,
    private val imovelAcompanhamentoFilter: ImovelAcompanhamentoFilter,
    private val cidadaoAcompanhamentoFilter: CidadaoAcompanhamentoFilter
) {

    fun execute(input: PinosTerritorioQueryInput): List<ImovelDto> {
        val query: JPAQuery<ImovelDto> = dao.queryFactory()
            .select(getSelect())
            .from(cdsDomicilio)
            .where(
                cdsDomicilio.tipoEnderecoId.eq(
                    TipoEnderecoEnum.LOGRADOURO.id
                )
            )

        // The left join on animaisDomicilio is added only when animal criteria are present. It is
        // added before applyAnimaisImovelFilters runs on the same query. Being a left join, it
        // keeps domiciles that have no animal rows.
        input.animaisImovelInput.notNull {
            query.leftJoin(animaisDomicilio)
                .on(animaisDomicilio.cdsDomicilioId.eq(cdsDomicilio.id))
        }

        input.condicoesMoradiaInput.notNull {
            imovelAcompanhamentoFilter.applyCondicoesMoradiaFilters(it, query)
        }

        input.animaisImovelInput.notNull {
            imovelAcompanhamentoFilter.applyAnimaisImovelFilters(it, query)
        }

        // A microarea IN condition is added only for a non-null, non-empty list. When the list is
        // null or empty, no condition is added, so domiciles from every microarea stay in the
        // result.
        input.microarea.isNotNullAndNotEmpty { query.where(cdsDomicilio.microarea.`in`(it)) }

        applyCommonFilters(input, query)

        // Returns every matching domicile once (the animal join repeats it per animal row), with no
        // paging or limit.
        return query.fetch().distinct()
    }


    /**
     * Reuses the microarea filter logic by copying the pin input into a
     * TerritorioMicroareaQueryInput. The address type is fixed to LOGRADOURO, matching the base
     * condition in execute. flagSelecionarMicroareas is always null, and
     * isImovelHabitadoMenosDeUmMes is always true whatever the input says. possuiInconsistencia is
     * passed on as isSituacaoInconsistente.
     */
    private fun applyCommonFilters(input: PinosTerritorioQueryInput, query: JPAQuery<ImovelDto>) {

        val request = TerritorioMicroareaQueryInput(
            cnes = input.cnes,
            ine = input.ine,
            flagSelecionarMicroareas = null,
            tipoEndereco = TipoEnderecoEnum.LOGRADOURO,
            cadastroAtualizadoMenosDeUmAno = input.isCadastroAtualizadoMenosDeUmAno,
            isCadastroCompleto = input.isCadastroCompleto,
            isCadastroRecusado = input.isCadastroRecusado,
            isImovelVisitadoMenosDeUmMes = input.isImovelVisitadoMenosDeUmMes,
            tipoImovel = input.tipoImovel,
            isSituacaoInconsistente = input.possuiInconsistencia,
            isImovelHabitadoMenosDeUmMes = true
        )
        imovelAcompanhamentoFilter.applyMicroareaFilters(request, query)

        // Citizen criteria are applied last, to the same query. input.cidadaoInput is passed on
        // unchanged, even when it is null.
        cidadaoAcompanhamentoFilter.applyCidadaoFilters(
            input.cidadaoInput, query
        )
    }

    /**
     * Projection that binds each cdsDomicilio column to the ImovelDto property of the same
     * meaning. Every pin is built from the domicile row alone; no column from the animal join is
     * selected.
     */
    private fun getSelect() = select<ImovelDto> {
        bind(cdsDomicilio.id, ImovelDto::id)
        bind(cdsDomicilio.uuid, ImovelDto::uuid)
        bind(cdsDomicilio.logradouro, ImovelDto::logradouro)
        bind(cdsDomicilio.bairro, ImovelDto::bairro)
        bind(cdsDomicilio.cep, ImovelDto::cep)
        bind(cdsDomicilio.numero, ImovelDto::numero)
        bind(cdsDomicilio.complemento, ImovelDto::complemento)
        bind(cdsDomicilio.microarea, ImovelDto::microarea)
        // A null tipoImovelId is coalesced in SQL to DOMICILIO's id. As a result, a domicile with
        // no stored property type is reported as a DOMICILIO pin.
        bind(cdsDomicilio.tipoImovelId.coalesce(TipoImovelDbEnum.DOMICILIO.id), ImovelDto::tipoCdsImovelId)
        bind(cdsDomicilio.isCadastroCompleto, ImovelDto::isCadastroCompleto)
        bind(cdsDomicilio.cnes, ImovelDto::cnes)
        bind(cdsDomicilio.ine, ImovelDto::ine)
        bind(cdsDomicilio.stForaDeArea, ImovelDto::stForaDeArea)
        bind(cdsDomicilio.pontoReferencia, ImovelDto::pontoReferencia)
        bind(cdsDomicilio.stSemNumero, ImovelDto::stSemNumero)
        bind(cdsDomicilio.nuMoradores, ImovelDto::nuMoradores)
        bind(cdsDomicilio.nomeInstituicaoPermanencia, ImovelDto::nomeInstituicaoPermanencia)
        bind(cdsDomicilio.stOutrosProfissionaisVinculados, ImovelDto::stOutrosProfissionaisVinculados)
        bind(cdsDomicilio.nomeResponsavelTecnico, ImovelDto::nomeResponsavelTecnico)
        bind(cdsDomicilio.contatoResponsavelTecnico, ImovelDto::contatoResponsavelTecnico)
        bind(cdsDomicilio.cnsResponsavelTecnico, ImovelDto::cnsResponsavelTecnico)
        bind(cdsDomicilio.cargoInstituicao, ImovelDto::cargoInstituicao)
        bind(cdsDomicilio.latitude, ImovelDto::latitude)
        bind(cdsDomicilio.longitude, ImovelDto::longitude)
        bind(cdsDomicilio.statusRecusa, ImovelDto::statusRecusa)
        bind(cdsDomicilio.possuiInconsistencia, ImovelDto::possuiInconsistencia)
        bind(cdsDomicilio.statusAtivo, ImovelDto::statusAtivo)
        // The raw column values are converted through DateUtils. The last-update timestamp becomes
        // an Instant, and the last-visit date becomes a LocalDate.
        bind(cdsDomicilio.dataUltimaAtualizacao, ImovelDto::dataUltimaAtualizacao) { DateUtils.asInstant(it) }
        bind(cdsDomicilio.dt_ultima_visita, ImovelDto::dt_ultima_visita) { DateUtils.asLocalDate(it) }
        bind(cdsDomicilio.tipoEnderecoId, ImovelDto::tipoEnderecoId)
        bind(cdsDomicilio.tipoDomicilioId, ImovelDto::tipoDomicilioId)
        bind(cdsDomicilio.tipoLogradouroId, ImovelDto::tipoLogradouroId)
        bind(cdsDomicilio.ufId, ImovelDto::ufId)
        bind(cdsDomicilio.municipioId, ImovelDto::municipioId)
    }

}
