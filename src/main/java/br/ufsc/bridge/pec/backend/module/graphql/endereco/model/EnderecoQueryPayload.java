/*
 * Lombok's @Data supplies the accessors that MEnderecoQueryPayload's name strings refer to. Every
 * field is nullable, as none is initialised or required.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco.model;

import br.ufsc.bridge.pec.model.endereco.Bairro;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;
import br.ufsc.bridge.pec.model.endereco.UF;

import lombok.Data;

/**
 * The address found by a CEP: the município and UF, and, for a CEP of a street, the street with its type and bairro.
 */
@Data
public class EnderecoQueryPayload {
    private String cep;
    private Localidade municipio;
    private UF uf;
    private String logradouro;
    private TipoLogradouro tipoLogradouro;
    private Bairro bairro;
}
