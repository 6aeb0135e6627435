package com.gardanex.bigmodelproject.bean;

/**
 * Body of model/text/examine: the question to check.
 */
public class PostSHBean {
    private String problem;

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }
}
