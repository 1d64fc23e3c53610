/*
 * Mutable request bean holding the chosen services, certificate path and password, requester id
 * and error texts. Lombok supplies accessors and both constructors, and
 * MConfiguracaoCertificadoInput mirrors each field by name.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Metafy
@NoArgsConstructor
@AllArgsConstructor
public class ConfiguracaoCertificadoInput {
    private List<ServicosCertificadoEnum> servicos;
    private String pathCertificado;
    private String senhaCertificado;
    private String idSolicitante;
    private String error;
    private String rndsError;
    private String cadsusError;
    private String pdmError;
}
