/*
 * Builds the QueryDSL projections that turn citizen and household rows into the territory DTOs,
 * each by binding a column to a DTO property with an optional converter. The JPQL projections read
 * entity properties whose flags are already Boolean. The native SQL ones read integer flag columns
 * and turn 1 into true, so callers must pick the projection that matches their query type. The
 * native household projection also reads village names through global aliases and
 * localidadeAldeia, so the caller's joins must use those same alias instances.
 */
package br.ufsc.bridge.pec.backend.module.territorio.util

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioBasicoDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.endereco.q4.QTipoEndereco
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.enums.TipoImovelDbEnum
import br.ufsc.bridge.pec.model.saudeindigena.q4.QAldeia
import br.ufsc.bridge.pec.model.saudeindigena.q4.QCidadaoAldeado
import br.ufsc.bridge.pec.model.saudeindigena.q4.QDsei
import br.ufsc.bridge.pec.model.saudeindigena.q4.QPoloBase
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTipoDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTipoMaterialParede
import com.querydsl.jpa.JPAExpressions

/**
 * The municipality of a household's village: a second alias of the localidade table.
 */
val localidadeAldeia = QLocalidade("localidadeAldeia")

/**
 * The basic territorial projection of a citizen (JPQL).
 */
fun selectCidadaoTerritorioBasico(cidadao: QCidadao): KSelectExpression<CidadaoTerritorioBasicoDto> =
    select(CidadaoTerritorioBasicoDto::class) {
        bind(cidadao.id, CidadaoTerritorioBasicoDto::id)
        bind(cidadao.nome, CidadaoTerritorioBasicoDto::nome)
        bind(cidadao.nomeSocial, CidadaoTerritorioBasicoDto::nomeSocial)
        bind(cidadao.cpf, CidadaoTerritorioBasicoDto::cpf)
        bind(cidadao.cns, CidadaoTerritorioBasicoDto::cns)
        // The birth date goes through DateUtils.asLocalDate, so the DTO receives a LocalDate.
        bind(cidadao.dataNascimento, CidadaoTerritorioBasicoDto::dataNascimento) { DateUtils.asLocalDate(it) }
        bind(cidadao.sexo, CidadaoTerritorioBasicoDto::sexo)
        // faleceu is bound as read, with no conversion, unlike the integer stFaleceu used by the
        // native projection.
        bind(cidadao.faleceu, CidadaoTerritorioBasicoDto::faleceu)
    }

/**
 * JvmName is needed because, once compiled, this extension and the plain function above share the
 * same parameter list.
 */
@JvmName("selectCidadaoTerritorioBasicoOf")
fun QCidadao.selectCidadaoTerritorioBasico(): KSelectExpression<CidadaoTerritorioBasicoDto> =
    selectCidadaoTerritorioBasico(this)

/**
 * The territorial projection of a citizen, with its birth place and village (native SQL: flags
 * are read from their integer columns).
 */
fun QCidadao.selectCidadaoTerritorio(
    localidade: QLocalidade,
    cidadaoAldeado: QCidadaoAldeado,
): KSelectExpression<CidadaoTerritorioDto> {
    val cidadao = this
    return select(CidadaoTerritorioDto::class) {
        bind(cidadao.id, CidadaoTerritorioDto::id)
        bind(cidadao.nome, CidadaoTerritorioDto::nome)
        bind(cidadao.nomeSocial, CidadaoTerritorioDto::nomeSocial)
        bind(cidadao.cpf, CidadaoTerritorioDto::cpf)
        bind(cidadao.cns, CidadaoTerritorioDto::cns)
        bind(cidadao.dataNascimento, CidadaoTerritorioDto::dataNascimento) { DateUtils.asLocalDate(it) }
        bind(cidadao.nomeMae, CidadaoTerritorioDto::nomeMae)
        // Integer flag: 1 becomes true, any other number false, and null stays null. For example
        // stFaleceu 0 gives false.
        bind(cidadao.stFaleceu, CidadaoTerritorioDto::faleceu) { it?.let { value -> value == 1 } }
        // stAtivo follows the same rule, so an unknown active status stays null in the DTO.
        bind(cidadao.stAtivo, CidadaoTerritorioDto::ativo) { it?.let { value -> value == 1 } }
        // The birth place's name comes from whatever row the caller joined to the given localidade
        // alias.
        bind(localidade.nome, CidadaoTerritorioDto::localidadeNascimentoNome)
        // isCidadaoAldeado is true exactly when the cidadaoAldeado alias matched a row, that is,
        // when its id is not null. If the caller inner-joined that alias, the value would always
        // be true.
        bind(cidadaoAldeado.id, CidadaoTerritorioDto::isCidadaoAldeado) { it != null }
        bind(cidadao.uuidUltimaFicha, CidadaoTerritorioDto::uuidUltimaFicha)
    }
}

/**
 * A household as the territory's GraphQL queries give it (JPQL, over the household; the names of
 * its address and street types by subqueries).
 */
fun QCdsDomicilio.selectImovel(): KSelectExpression<ImovelDto> {
    val imovel = this
    return select(ImovelDto::class) {
        bind(imovel.id, ImovelDto::id)
        bind(imovel.uuid, ImovelDto::uuidDomicilio)
        bind(imovel.uuidUltimaFicha, ImovelDto::uuidUltimaFicha)
        bind(imovel.cnes, ImovelDto::cnes)
        bind(imovel.ine, ImovelDto::ine)
        bind(imovel.microarea, ImovelDto::microarea)
        // A null property type is reported as DOMICILIO, so the DTO always carries a type id.
        bind(imovel.tipoImovelId.coalesce(TipoImovelDbEnum.DOMICILIO.id), ImovelDto::tipoCdsImovelId)
        bind(imovel.tipoEnderecoId, ImovelDto::tipoEnderecoId)
        // The address type's name comes from a correlated subquery on tipoEnderecoId, so a null or
        // unknown id gives a null name without dropping the household.
        bind(JPAExpressions.select(QTipoEndereco.tipoEndereco.nome).from(QTipoEndereco.tipoEndereco).where(QTipoEndereco.tipoEndereco.id.eq(imovel.tipoEnderecoId)), ImovelDto::tipoEndereco)
        bind(imovel.tipoDomicilioId, ImovelDto::tipoDomicilioId)
        bind(imovel.tipoLogradouroId, ImovelDto::tipoLogradouroId)
        // The street type's name uses the same subquery pattern, keyed on tipoLogradouroId.
        bind(JPAExpressions.select(QTipoLogradouro.tipoLogradouro.nome).from(QTipoLogradouro.tipoLogradouro).where(QTipoLogradouro.tipoLogradouro.id.eq(imovel.tipoLogradouroId)), ImovelDto::tipoLogradouroNome)
        bind(imovel.ufId, ImovelDto::ufId)
        bind(imovel.municipioId, ImovelDto::municipioId)
        bind(imovel.cep, ImovelDto::cep)
        bind(imovel.bairro, ImovelDto::bairro)
        bind(imovel.logradouro, ImovelDto::logradouro)
        bind(imovel.numero, ImovelDto::numero)
        bind(imovel.stSemNumero, ImovelDto::semNumero)
        bind(imovel.complemento, ImovelDto::complemento)
        bind(imovel.pontoReferencia, ImovelDto::pontoReferencia)
        bind(imovel.numeroResidenciaIndigena, ImovelDto::numeroResidenciaIndigena)
        bind(imovel.nuMoradores, ImovelDto::numeroMoradores)
        bind(imovel.nomeInstituicaoPermanencia, ImovelDto::nomeInstituicaoPermanencia)
        bind(imovel.stOutrosProfissionaisVinculados, ImovelDto::possuiOutrosProfsVinculados)
        bind(imovel.nomeResponsavelTecnico, ImovelDto::nomeResponsavelTecnico)
        bind(imovel.contatoResponsavelTecnico, ImovelDto::contatoResponsavelTecnico)
        bind(imovel.cnsResponsavelTecnico, ImovelDto::cnsResponsavelTecnico)
        bind(imovel.cargoInstituicao, ImovelDto::cargoResponsavelTecnico)
        bind(imovel.latitude, ImovelDto::latitude)
        bind(imovel.longitude, ImovelDto::longitude)
        bind(imovel.stForaDeArea, ImovelDto::statusForaArea)
        // A null statusRecusa counts as not refused.
        bind(imovel.statusRecusa, ImovelDto::statusRecusa) { it == true }
        bind(imovel.possuiInconsistencia, ImovelDto::possuiInconsistencia)
        // Only an explicit false makes the household inactive; a null statusAtivo counts as
        // active.
        bind(imovel.statusAtivo, ImovelDto::stAtivo) { it != false }
        // The last update time is converted with DateUtils.asInstant.
        bind(imovel.dataUltimaAtualizacao, ImovelDto::dataUltimaAtualizacao) { DateUtils.asInstant(it) }
        // The last visit date is bound without conversion here, while the native projection
        // converts it.
        bind(imovel.dataUltimaVisita, ImovelDto::dataUltimaVisita)
    }
}

/**
 * The territorial projection of a household over the tables that the territorial view joins
 * (native SQL). With isEnderecoIndigena, also the names of its village (tipo de endereço, DSEI,
 * polo base, aldeia, UF and municipality), whose tables the caller must join.
 */
@Suppress("UNUSED_PARAMETER")
fun selectImovelDto(
    imovel: QCdsDomicilio,
    tipoLogradouro: QTipoLogradouro,
    tipoDomicilio: QTipoDomicilio,
    tipoMaterialParede: QTipoMaterialParede,
    isEnderecoIndigena: Boolean? = false,
): KSelectExpression<ImovelDto> = select(ImovelDto::class) {
    // This native projection takes the household alias and the joined type aliases as parameters,
    // so it reads from whatever rows the caller's joins produced.
    bind(imovel.id, ImovelDto::id)
    bind(imovel.uuid, ImovelDto::uuidDomicilio)
    bind(imovel.uuidUltimaFicha, ImovelDto::uuidUltimaFicha)
    bind(imovel.cnes, ImovelDto::cnes)
    bind(imovel.ine, ImovelDto::ine)
    bind(imovel.microarea, ImovelDto::microarea)
    bind(imovel.tipoImovelId.coalesce(TipoImovelDbEnum.DOMICILIO.id), ImovelDto::tipoCdsImovelId)
    bind(imovel.tipoEnderecoId, ImovelDto::tipoEnderecoId)
    // The domicile type and street type ids are read from the joined aliases rather than from the
    // household's own columns, so they are null wherever the caller's join found no row.
    bind(tipoDomicilio.id, ImovelDto::tipoDomicilioId)
    bind(tipoLogradouro.id, ImovelDto::tipoLogradouroId)
    // The street type's name also comes from the joined alias, whereas the JPQL form uses a
    // subquery.
    bind(tipoLogradouro.nome, ImovelDto::tipoLogradouroNome)
    bind(imovel.ufId, ImovelDto::ufId)
    bind(imovel.municipioId, ImovelDto::municipioId)
    bind(imovel.cep, ImovelDto::cep)
    bind(imovel.bairro, ImovelDto::bairro)
    bind(imovel.logradouro, ImovelDto::logradouro)
    bind(imovel.numero, ImovelDto::numero)
    // isSemNumero: 1 gives true, other numbers false, and null stays null.
    bind(imovel.isSemNumero, ImovelDto::semNumero) { it?.let { value -> value == 1 } }
    bind(imovel.complemento, ImovelDto::complemento)
    bind(imovel.pontoReferencia, ImovelDto::pontoReferencia)
    bind(imovel.numeroResidenciaIndigena, ImovelDto::numeroResidenciaIndigena)
    bind(imovel.nuMoradores, ImovelDto::numeroMoradores)
    bind(imovel.nomeInstituicaoPermanencia, ImovelDto::nomeInstituicaoPermanencia)
    bind(imovel.stOutrosProfissionaisVinculados, ImovelDto::possuiOutrosProfsVinculados)
    bind(imovel.nomeResponsavelTecnico, ImovelDto::nomeResponsavelTecnico)
    bind(imovel.contatoResponsavelTecnico, ImovelDto::contatoResponsavelTecnico)
    bind(imovel.cnsResponsavelTecnico, ImovelDto::cnsResponsavelTecnico)
    bind(imovel.cargoInstituicao, ImovelDto::cargoResponsavelTecnico)
    bind(imovel.latitude, ImovelDto::latitude)
    bind(imovel.longitude, ImovelDto::longitude)
    bind(imovel.stForaDeArea, ImovelDto::statusForaArea)
    // Only 1 means refused; both 0 and null give false, matching the JPQL form's null handling.
    bind(imovel.stStatusRecusa, ImovelDto::statusRecusa) { it == 1 }
    // stPossuiInconsistencia keeps null as null, so an unknown value is not reported as false.
    bind(imovel.stPossuiInconsistencia, ImovelDto::possuiInconsistencia) { it?.let { value -> value == 1 } }
    // Only 0 makes the household inactive, so a null stAtivo counts as active, as in the JPQL
    // form.
    bind(imovel.stAtivo, ImovelDto::stAtivo) { it != 0 }
    bind(imovel.dataUltimaAtualizacao, ImovelDto::dataUltimaAtualizacao) { DateUtils.asInstant(it) }
    // The last visit date is converted with DateUtils.asLocalDate here.
    bind(imovel.dt_ultima_visita, ImovelDto::dataUltimaVisita) { DateUtils.asLocalDate(it) }
    // The village names are bound only when isEnderecoIndigena is true; null and false skip them.
    // They read the shared aliases of tipo de endereço, DSEI, polo base, aldeia, UF and
    // localidadeAldeia, so the caller's joins must use exactly those alias instances.
    if (isEnderecoIndigena == true) {
        // Unlike in the JPQL projection, the address type's name is bound only in this branch.
        bind(QTipoEndereco.tipoEndereco.nome, ImovelDto::tipoEndereco)
        bind(QDsei.dsei.nome, ImovelDto::dsei)
        bind(QPoloBase.poloBase.nome, ImovelDto::poloBase)
        bind(QAldeia.aldeia.nome, ImovelDto::aldeia)
        bind(QUF.uF.sigla, ImovelDto::ufAldeia)
        bind(localidadeAldeia.nome, ImovelDto::municipioAldeia)
    }
}
