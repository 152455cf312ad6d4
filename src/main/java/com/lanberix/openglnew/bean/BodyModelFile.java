/*
 * Holds a pair of paths, one for a model file and one for a mapping image; both are null until
 * set, and the setters store whatever they are given.
 */
package com.lanberix.openglnew.bean;

public class BodyModelFile {

    public String mappingImagePath;
    public String modelFilePath;


    public String getMappingImagePath() {
        return mappingImagePath;
    }

    public String getModelFilePath() {
        return modelFilePath;
    }

    public void setMappingImagePath(String mappingImagePath) {
        this.mappingImagePath = mappingImagePath;
    }

    public void setModelFilePath(String modelFilePath) {
        this.modelFilePath = modelFilePath;
    }
}
