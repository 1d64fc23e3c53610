package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.SimNaoSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.converter.campos.TipoDeficienciaSinanConverter
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.OrigemNotificacaoSinan

import java.time.LocalDate

/**
 * Valor de ocupação usado quando o campo não se aplica.
 */
private const val OCUPACAO_NAO_SE_APLICA = "Não se aplica"

/**
 * Valor pré-definido para o campo de atividade econômica
 * quando ele não se aplica.
 */
private const val ATIVIDADE_ECONOMICA_NAO_SE_APLICA = "77777"

/**
 * Builds the SINAN block about the individual (street situation, deficiencies, residence and
 * phone) from the notification origin. Items the citizen's record does not hold stay null.
 */
object DadosIndividuoSinanConverter {

    fun execute(
        origem: OrigemNotificacaoSinan,
        dataNotificacao: LocalDate?
    ): DadosIndividuoSinanDto {
        val cidadao = origem.cidadao
        val endereco = cidadao.endereco
        val municipio = endereco?.municipio

        return DadosIndividuoSinanDto(
            escolaridade = null,
            codigoOcupacao = null,
            ocupacao = null,
            codigoAtividadeEconomicaCnae = null,
            situacaoRua = SimNaoSinanConverter.execute(origem.situacaoDeRua?.stSituacaoDeRua),
            profissionalSaude = null,
            pessoaPrivadaLiberdade = null,
            pessoaDeficiente = SimNaoSinanConverter.execute(origem.informacoesSociodemograficas?.possuiDeficiencia),
            // Deficiencies with no SINAN type are left out.
            tiposDeficiencia = origem.deficiencias.mapNotNull(TipoDeficienciaSinanConverter::execute),
            cep = endereco?.cep,
            codigoUfResidencia = null,
            siglaUfResidencia = (endereco?.uf ?: municipio?.uf)?.sigla,
            codigoMunicipioResidencia = municipio?.ibge,
            municipioResidencia = municipio?.nome,
            codigoRegiaoAdministrativa = null,
            bairro = endereco?.bairro,
            logradouro = endereco?.logradouro,
            numero = endereco?.numero,
            complemento = endereco?.complemento,
            telefone = cidadao.telefoneCelular ?: cidadao.telefoneResidencial ?: cidadao.telefoneContato,
            zona = null,
            municipioResidenciaId = municipio?.id,
            paisResidenciaId = origem.paisResidenciaSinan?.id,
        )
    }
}
