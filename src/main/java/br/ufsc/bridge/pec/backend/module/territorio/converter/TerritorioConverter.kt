/*
 * Flattens a household's registration input, with its nested address, indigenous address, housing
 * conditions and institution, into the flat ImovelOldPecDto. It adds the municipality's IBGE code
 * that the caller supplies. The single method reads only its arguments and keeps no state.
 */
package br.ufsc.bridge.pec.backend.module.territorio.converter

import br.ufsc.bridge.pec.backend.integration.model.territorio.ImovelOldPecDto
import br.ufsc.bridge.pec.backend.module.territorio.model.ImovelInput

import org.springframework.stereotype.Component

/**
 * Turns the territory's inputs into what the fichas are written from.
 */
@Component
class TerritorioConverter {

    /**
     * Every nested part is optional, and each field taken from a null part becomes null. The
     * required fields and the ids of tipoImovel and tipoEndereco come straight from the input.
     * municipioIbge is passed through as given, null included.
     */
    fun convertToImovelOldPecDto(input: ImovelInput, municipioIbge: String?): ImovelOldPecDto {
        // Street fields such as cep, bairro and numero come only from endereco, even when an
        // indigenous address is also present.
        val endereco = input.endereco
        // For UF and municipality the indigenous address wins, field by field. Example:
        // endereco.ufId 1 and enderecoIndigena.ufId 2 give ufId 2. An indigenous municipioId of
        // null falls back to endereco.municipioId.
        val enderecoIndigena = input.enderecoIndigena
        // Each housing condition is reduced to its enum's id. energiaEletrica keeps the Boolean as
        // it is, so null means the question was not answered.
        val condicoes = input.condicoesMoradia
        // The four technical-responsible fields are null when either the institution or its
        // responsavelTecnico is absent.
        val instituicao = input.instituicaoPermanencia
        // animais and cidadaos are handed over unchanged. cidadaos is never null, since the input
        // defaults it to an empty list.
        return ImovelOldPecDto(
            imovelId = input.id,
            municipioIbge = municipioIbge,
            cnes = input.cnes,
            ine = input.ine,
            microarea = input.microarea,
            stForaArea = input.stForaArea,
            tipoImovelId = input.tipoImovel.id,
            tipoEnderecoId = input.tipoEndereco.id,
            cep = endereco?.cep,
            ufId = enderecoIndigena?.ufId ?: endereco?.ufId,
            municipioId = enderecoIndigena?.municipioId ?: endereco?.municipioId,
            bairro = endereco?.bairro,
            tipoLogradouroId = endereco?.tipoLogradouroId,
            logradouro = endereco?.logradouro,
            numero = endereco?.numero,
            semNumero = endereco?.semNumero,
            complemento = endereco?.complemento,
            pontoReferencia = endereco?.pontoReferencia,
            dseiId = enderecoIndigena?.dseiId,
            poloBaseId = enderecoIndigena?.poloBaseId,
            aldeiaId = enderecoIndigena?.aldeiaId,
            numeroResidenciaIndigena = enderecoIndigena?.numero,
            numeroMoradores = input.numeroMoradores,
            tipoAbastecimentoAguaId = condicoes?.tipoAbastecimentoAgua?.id,
            tipoAcessoDomicilioId = condicoes?.tipoAcessoDomicilio?.id,
            tipoDestinoLixoId = condicoes?.tipoDestinoLixo?.id,
            tipoDomicilioId = condicoes?.tipoDomicilio?.id,
            tipoEscoamentoSanitarioId = condicoes?.tipoEscoamentoSanitario?.id,
            tipoLocalizacaoId = condicoes?.tipoLocalizacao?.id,
            tipoMaterialParedeId = condicoes?.tipoMaterialParede?.id,
            tipoPosseTerraId = condicoes?.tipoPosseTerra?.id,
            tipoSituacaoMoradiaId = condicoes?.tipoSituacaoMoradia?.id,
            tipoTratamentoAguaId = condicoes?.tipoTratamentoAgua?.id,
            energiaEletrica = condicoes?.isEnergiaEletricaDisponivel,
            tipoOrigemEnergiaEletricaId = condicoes?.tipoOrigemEnergiaEletrica?.id,
            nomeInstituicaoPermanencia = instituicao?.nomeInstituicaoPermanencia,
            outrosProfissionaisVinculados = instituicao?.possuiOutrosProfissionaisVinculados,
            nomeResponsavelTecnico = instituicao?.responsavelTecnico?.nome,
            contatoResponsavelTecnico = instituicao?.responsavelTecnico?.contato,
            cnsResponsavelTecnico = instituicao?.responsavelTecnico?.cns,
            cargoResponsavelTecnico = instituicao?.responsavelTecnico?.cargo,
            animais = input.animais,
            cidadaos = input.cidadaos,
        )
    }
}
