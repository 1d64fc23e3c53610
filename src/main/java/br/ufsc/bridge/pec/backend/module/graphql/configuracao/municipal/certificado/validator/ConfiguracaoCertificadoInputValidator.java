/*
 * Builds a Validator that collects the errors found in a certificate configuration input instead
 * of throwing. The path and password are always checked, and the requester id is checked only when
 * RNDS is selected. SINAN or ESUS_REGULACAO selections are rejected when the flag or the module
 * access checker reports them unavailable. Callers decide what to do with the returned errors.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.certificado.validator;

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.ConfiguracaoCertificadoInput;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.MConfiguracaoCertificadoInput;
import br.ufsc.bridge.pec.backend.module.esusregulacao.service.EsusRegulacaoAccessChecker;
import br.ufsc.bridge.pec.backend.validation.Validator;
import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.rules.Rules;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoCertificadoInputValidator {

    private final Flags flags;
    private final EsusRegulacaoAccessChecker esusRegulacaoAccessChecker;

    public Validator<ConfiguracaoCertificadoInput> validate(ConfiguracaoCertificadoInput configuracaoCertificado) {
        // Every check appends to this one Validator, so several failures can be reported together.
        Validator<ConfiguracaoCertificadoInput> errors = Validator.of(configuracaoCertificado);

        // Both the path and the password must be present and at most 255 characters long.
        errors.check(MConfiguracaoCertificadoInput.meta.pathCertificado, (Rule) Rules.required)
            .check(MConfiguracaoCertificadoInput.meta.pathCertificado, Rules.maxLength(255))
            .check(MConfiguracaoCertificadoInput.meta.senhaCertificado, (Rule) Rules.required)
            .check(MConfiguracaoCertificadoInput.meta.senhaCertificado, Rules.maxLength(255));

        checkIdSolicitanteRNDS(errors, configuracaoCertificado);
        // Both availability values are computed up front, even when the service is not selected.
        checkServicoDisponivel(errors, configuracaoCertificado, ServicosCertificadoEnum.SINAN, flags.isEnabled(FlagPath.API_SINAN));
        checkServicoDisponivel(errors, configuracaoCertificado, ServicosCertificadoEnum.ESUS_REGULACAO, esusRegulacaoAccessChecker.isModuloHabilitado());

        return errors;
    }

    private void checkIdSolicitanteRNDS(Validator<ConfiguracaoCertificadoInput> errors, ConfiguracaoCertificadoInput configuracaoCertificado) {
        // getServicos() must not be null, or contains throws; the same holds in
        // checkServicoDisponivel.
        if (!configuracaoCertificado.getServicos().contains(ServicosCertificadoEnum.RNDS)) {
            return;
        }

        // The requester id becomes mandatory, limited to 20 characters, only when RNDS is
        // selected.
        errors.check(MConfiguracaoCertificadoInput.meta.idSolicitante, (Rule) Rules.required)
            .check(MConfiguracaoCertificadoInput.meta.idSolicitante, Rules.maxLength(20));
    }

    private void checkServicoDisponivel(Validator<ConfiguracaoCertificadoInput> errors, ConfiguracaoCertificadoInput configuracaoCertificado,
        ServicosCertificadoEnum servico, boolean disponivel) {
        if (!configuracaoCertificado.getServicos().contains(servico)) {
            return;
        }
        // Example: SINAN selected with API_SINAN disabled adds an error on servicos naming the
        // service's description; selecting both unavailable services adds two errors to that
        // field.
        if (!disponivel) {
            errors.fieldError(MConfiguracaoCertificadoInput.meta.servicos, "O serviço " + servico.getDescricao() + " não está disponível.");
        }
    }

    public ConfiguracaoCertificadoInputValidator(final Flags flags,
                                                 final EsusRegulacaoAccessChecker esusRegulacaoAccessChecker) {
        this.flags = flags;
        this.esusRegulacaoAccessChecker = esusRegulacaoAccessChecker;
    }
}
