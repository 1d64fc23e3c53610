/*
 * Carries the state of one import run: the data cache, the identification input, the acting user,
 * the ids of the import and its municipality and a version string, plus the running statistics and
 * the details gathered along the way. Those six values start null and are filled in through
 * setters, and nothing checks that they were set before a getter is read. Steps that receive the
 * same context share all of this state.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache.context;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesDataCache;
import br.ufsc.bridge.pec.backend.module.cnes.cache.ImportacaoCnesStats;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.DetalhesImportacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.IdentificacaoCnesInputDto;

public class CnesContext {

    private CnesDataCache cache;
    private IdentificacaoCnesInputDto identificacao;
    private UserPrincipal principal;
    private Long importacaoId;
    private Long municipioImportacaoId;
    private String versao;

    /**
     * Created along with the context and given no setter, so the statistics and details are never
     * null and every step using this context adds to the same instances.
     */
    private ImportacaoCnesStats stats = new ImportacaoCnesStats();

    private DetalhesImportacaoCnesDto detalhes = new DetalhesImportacaoCnesDto();

    public CnesDataCache getCache() {
        return cache;
    }

    public IdentificacaoCnesInputDto getIdentificacao() {
        return identificacao;
    }

    public UserPrincipal getPrincipal() {
        return principal;
    }

    public Long getImportacaoId() {
        return importacaoId;
    }

    public Long getMunicipioImportacaoId() {
        return municipioImportacaoId;
    }

    public String getVersao() {
        return versao;
    }

    public ImportacaoCnesStats getStats() {
        return stats;
    }

    public DetalhesImportacaoCnesDto getDetalhes() {
        return detalhes;
    }

    public void setCache(final CnesDataCache cache) {
        this.cache = cache;
    }

    public void setIdentificacao(final IdentificacaoCnesInputDto identificacao) {
        this.identificacao = identificacao;
    }

    public void setPrincipal(final UserPrincipal principal) {
        this.principal = principal;
    }

    public void setImportacaoId(final Long importacaoId) {
        this.importacaoId = importacaoId;
    }

    public void setMunicipioImportacaoId(final Long municipioImportacaoId) {
        this.municipioImportacaoId = municipioImportacaoId;
    }

    public void setVersao(final String versao) {
        this.versao = versao;
    }
}
